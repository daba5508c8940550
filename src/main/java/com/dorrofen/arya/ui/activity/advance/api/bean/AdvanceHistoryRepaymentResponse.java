/*
 * Wraps a reply whose result is a list of AdvanceHistoryRepaymentItemBean, on top of
 * BaseResponse's common fields; result stays null until set.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class AdvanceHistoryRepaymentResponse extends BaseResponse {
    private List<AdvanceHistoryRepaymentItemBean> result;

    public List<AdvanceHistoryRepaymentItemBean> getResult() {
        return result;
    }

    public void setResult(List<AdvanceHistoryRepaymentItemBean> result) {
        this.result = result;
    }
}
