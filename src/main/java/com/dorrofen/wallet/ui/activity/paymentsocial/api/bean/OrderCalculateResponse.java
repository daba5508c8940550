/*
 * Result of an order price calculation: payment, fees and soin_payment as strings, plus a per-item
 * breakdown. Each item has a plain field and a matching _total field.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class OrderCalculateResponse extends BaseResponse {

    /**
     * Both nested types are non-static inner classes, so their instances are tied to an enclosing
     * OrderCalculateResponse.
     */
    public OrderCalculateResult result;

    public class OrderCalculateResult {
        public String payment;
        public String fees;
        public String soin_payment;
        /**
         * Per-item breakdown of the amounts above.
         */
        public OrderCalculatePaymentDetail payment_detail;
    }

    /**
     * Unlike OrderPaymentDetail, it has no total, other_pay or other_pay_total fields, so the two
     * classes are not interchangeable.
     */
    public class OrderCalculatePaymentDetail {
        public String pension;//养老保险金
        public String pension_total;//员工+公司

        public String unemployment;//失业保险金
        public String unemployment_total;//员工+公司

        public String medical;//医疗保险金
        public String medical_total;//员工+公司

        public String house_fund;//住房公积金
        public String house_fund_total;//员工+公司

        public String house_fund_addition;//地区公积金补充金额
        public String house_fund_addition_total;//员工+公司

        public String disability;//残疾保障金
        public String disability_total;//员工+公司

        public String injury;//意外保险金
        public String injury_total;//员工+公司

        public String injury_additon;//意外险附加金额
        public String injury_additon_total;//员工+公司

        public String severe_illness;//重病保险金
        public String severe_illness_total;//员工+公司

        public String pregnancy;//生育保险金
        public String pregnancy_total;//员工+公司


    }
}
