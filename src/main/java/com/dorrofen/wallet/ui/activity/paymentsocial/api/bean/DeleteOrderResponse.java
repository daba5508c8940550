/*
 * Like CancelOrderResponse, it adds only a sourceType string to BaseResponse.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class DeleteOrderResponse extends BaseResponse {
    public String sourceType;
}
