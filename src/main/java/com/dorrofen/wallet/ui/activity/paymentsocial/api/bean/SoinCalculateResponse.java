/*
 * Calculation result: person_payment, corp_payment, soin_payment, house_fund_payment and
 * total_payment as strings, plus two lists of SoinRule breakdowns.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SoinCalculateResponse extends BaseResponse {
    public SoinCalculateBean result;

    /**
     * Both nested classes are non-static, so each instance holds a reference to its enclosing
     * response.
     */
    public class SoinCalculateBean implements Serializable {
        public String person_payment;
        public String corp_payment;
        public String soin_payment;
        public String house_fund_payment;
        public String total_payment;
        public List<SoinRule> soin_rule_calculate_results;
        public List<SoinRule> house_fund_calculate_results;
    }

    /**
     * One rule line: name, base, and the person and corp payment and percentage, all strings. Both
     * result lists use it.
     */
    public class SoinRule implements Serializable{
        public String name;
        public String person_payment;
        public String corp_payment;
        public String base;
        public String person_percentage;
        public String corp_percentage;
    }
}
