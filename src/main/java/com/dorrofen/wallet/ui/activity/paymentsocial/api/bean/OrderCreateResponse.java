/*
 * result carries order_no and order_id, the same two identifiers that the manager's cancel, delete
 * and detail methods take.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class OrderCreateResponse extends BaseResponse {

    public OrderCreateResult result;

    public class OrderCreateResult {
        public String order_no;
        public String order_id;
    }
}
