/*
 * One page of orders: result lists OrderListResult rows holding order summary fields as strings.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.adapter.BaseBean;
import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    public List<OrderListResult> result;

    /**
     * Extends BaseBean, unlike the other nested results here. As a non-static inner class, each
     * row needs an enclosing response.
     */
    public class OrderListResult extends BaseBean {


        public String order_id;
        public String order_no;
        public String status;
        public String status_code;
        public String name;
        public String month_duration;
        public String district_and_type;
        /**
         * The allow_* flags are strings whose values are not interpreted here.
         */
        public String allow_cancel;
        public String allow_delete;
        public String allow_buy_again;
        public String payment;
        public String soin_type_id;


    }
}
