/*
 * Holds a list of SoinBaseInfoBean entries as result, plus a sourceType string, on top of
 * BaseResponse.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class BaseInfoAnyResponse extends BaseResponse {
    public String sourceType;

    public List<SoinBaseInfoBean> result;
}
