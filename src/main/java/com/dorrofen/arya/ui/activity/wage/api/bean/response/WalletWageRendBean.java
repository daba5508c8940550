package com.dorrofen.arya.ui.activity.wage.api.bean.response;

/**
 * The salary of one month (x-axis label month, value wage).
 */
public class WalletWageRendBean {

    private String month;
    /**
     * wage is a float that is plotted directly, not a display string.
     */
    private float wage;

    public String getMonth() {
        return month;
    }

    public float getWage() {
        return wage;
    }
}
