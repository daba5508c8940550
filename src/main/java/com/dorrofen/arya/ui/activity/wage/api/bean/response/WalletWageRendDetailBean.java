package com.dorrofen.arya.ui.activity.wage.api.bean.response;

/**
 * One salary payment: amount and date, as display strings.
 */
public class WalletWageRendDetailBean {

    /**
     * Both are shown as given; no parsing or formatting happens here.
     */
    private String wageStr;
    private String dateStr;

    public String getWageStr() {
        return wageStr;
    }

    public String getDateStr() {
        return dateStr;
    }
}
