/*
 * Adds only a sourceType string to BaseResponse and has no result payload.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class CancelOrderResponse extends BaseResponse {
    public String sourceType;
}
