/*
 * Response to committing an order: result returns the order's id and number, the delivery text and
 * the balance and online payment amounts, all as unparsed strings.
 */
package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class WelfareOrderCommitResponse extends BaseResponse {
    public WelfareOrderCommitResult result;
    public class WelfareOrderCommitResult {
        public String delivery_time_desc;
        public String order_id;
        public String order_no;
        public String pay_balance;
        public String pay_online;
    }
}
