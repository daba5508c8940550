/*
 * Response wrapper whose result holds a single string, coupon_price, which the caller must parse
 * before doing arithmetic with it.
 */
package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * 功能：优惠券可抵支付金额
 */

public class WelfareOpenBalanceResponse extends BaseResponse {
    public ResultBean result;

    public class ResultBean {
        public String coupon_price;
    }
}
