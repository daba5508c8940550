package com.dorrofen.arya.ui.activity.bank.api.bean;

/**
 * Request body for binding (bankNum) or unbinding (id) the salary bank card.
 */
public class BindBankBean {

    private String id;
    private String bankNum;

    public BindBankBean() {
    }

    /**
     * When binding, only bankNum is sent and id stays null. Unbinding uses setId.
     */
    public BindBankBean(String bankNum) {
        this.bankNum = bankNum;
    }

    public void setId(String id) {
        this.id = id;
    }
}
