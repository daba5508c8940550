/*
 * Response whose result is a RealNameTokenBean; it adds no Parcel handling for that result.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class RealNameTokenResponse extends BaseResponse{

    private RealNameTokenBean result;

    public RealNameTokenBean getResult() {
        return result;
    }

    public void setResult(RealNameTokenBean result) {
        this.result = result;
    }
}
