package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

/**
 * Payment breakdown for a placed order. Each _total field sits alongside the matching single
 * amount.
 */
public class OrderPaymentDetail {

    public String total;
    public String pension;//养老保险金
    public String unemployment;//失业保险金
    public String medical;//医疗保险金
    public String disability;//残疾保障金
    public String injury_addition;//意外险附加金额
    public String severe_illness;//重病保险金
    public String pregnancy;//生育保险
    public String house_fund;//住房公积金
    public String house_fund_addition;//地区公积金补充金额
    public String injury;//意外保险金
    public String other_pay;//其他费用

    public String pension_total;//养老保险金
    public String unemployment_total;//失业保险金
    public String medical_total;//医疗保险金
    public String disability_total;//残疾保障金
    public String injury_addition_total;//意外险附加金额
    public String severe_illness_total;//重病保险金
    public String pregnancy_total;//生育保险
    public String house_fund_total;//住房公积金
    public String house_fund_addition_total;//地区公积金补充金额
    public String injury_total;//意外保险金
    public String other_pay_total;//其他费用
}
