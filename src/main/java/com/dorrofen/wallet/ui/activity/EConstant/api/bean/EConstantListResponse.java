/*
 * Holds one page of the contract list reply: a count, a real-name flag and the list of
 * EConstantBean entries. Only the list is read by the presenter, and it has no default, so it
 * stays null unless set.
 */
package com.dorrofen.wallet.ui.activity.EConstant.api.bean;

import java.util.List;

public class EConstantListResponse {

    private int count;
    private boolean realNameFlag;
    private List<EConstantBean> result;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isRealNameFlag() {
        return realNameFlag;
    }

    public void setRealNameFlag(boolean realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    public List<EConstantBean> getResult() {
        return result;
    }

    public void setResult(List<EConstantBean> result) {
        this.result = result;
    }
}
