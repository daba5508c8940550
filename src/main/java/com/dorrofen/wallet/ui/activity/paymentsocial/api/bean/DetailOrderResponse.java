/*
 * Wraps one DetailOrderResult as result, alongside a sourceType string.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class DetailOrderResponse extends BaseResponse {
    public String sourceType;

    public DetailOrderResult result;
}
