package com.dorrofen.wallet.ui.activity.paymentsocial.bean;

/**
 * A social insurance order to create: person, insurance type, first month and number of months,
 * the bases, and the total to pay.
 */
public class CreateOrderRequest {

    public String personId;
    public String districtId;
    public String typeId;
    public int startYear;
    public int startMonth;
    /**
     * startYear and startMonth give the first insured month; count is the number of consecutive
     * months.
     */
    public int count;
    public String sbBase;//社保基数
    public String houseFundBase;//公积金基数
    public String memo;
    public String payment;//订单总额
}
