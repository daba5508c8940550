package com.dorrofen.arya.ui.activity.bank.api.bean;

/**
 * One salary payment received on the bound bank card.
 */
public class SalaryBankCardOrderListResult {

    private String orderTypeName;
    /**
     * Amount and date are strings exactly as sent; nothing here parses or formats them.
     */
    private String orderAmount;
    private String orderDateString;
    private String orderNo;

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderDateString() {
        return orderDateString;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
