package com.dorrofen.wallet.ui.activity.paymentsocial.bean;

/**
 * One month (tick) of the month range bar.
 */
public class RangeBarBean {

    public int year;
    /**
     * A tick is identified by year and month together, because month alone repeats across years.
     */
    public int month;
}
