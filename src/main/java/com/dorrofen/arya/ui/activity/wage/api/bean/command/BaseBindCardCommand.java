/*
 * Serializable holder for a card's validity date, number and ID, so it can travel in an Intent or
 * Bundle; WageModuleMgr hands it to the confirm, unbind and delete card requests.
 */
package com.dorrofen.arya.ui.activity.wage.api.bean.command;

import java.io.Serializable;

/**
 * 绑定银行卡
 */
public class BaseBindCardCommand implements Serializable {
    private String validDate;
    /**
     * All three fields stay null until their setters run.
     */
    private String bankCardNo;
    private String bankCardId;

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }
}
