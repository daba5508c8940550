/*
 * Flat holder for one order's details; every field is a String except the nested payment_detail
 * and the status_msg list.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import java.util.List;

public class DetailOrderResult {
    public String actual_payment;
    /**
     * The allow_* flags are kept as strings rather than booleans, and their values are not
     * interpreted here.
     */
    public String allow_buy_again;
    public String allow_cancel;
    public String allow_delete;
    public String city;
    public String create_time;
    public String district;
    public String fees;
    public String house_fund_base;
    public String hukou;
    public String hukou_type;
    public String hukou_type_name;
    public String idcard_no;
    public String insured_person_id;
    public String last_payed_month;
    public String last_payed_year;
    public String month_duration;
    public String name;
    public String order_no;
    public String payment;
    /**
     * Per-item amounts, each with a matching _total field, held in OrderPaymentDetail.
     */
    public OrderPaymentDetail payment_detail;
    public String soin_base;
    public String soin_type_id;
    public String status;
    public String status_code;
    /**
     * Each entry pairs a message with its own create_time.
     */
    public List<OrderStatusMsg> status_msg;
    public String type;
}
