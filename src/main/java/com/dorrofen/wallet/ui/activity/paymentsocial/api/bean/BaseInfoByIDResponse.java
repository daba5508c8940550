/*
 * Same shape as BaseInfoAnyResponse, but result is one SoinBaseInfoBean instead of a list.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class BaseInfoByIDResponse extends BaseResponse{
    public String sourceType;

    public SoinBaseInfoBean result;
}
