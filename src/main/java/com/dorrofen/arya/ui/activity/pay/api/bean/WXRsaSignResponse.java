package com.dorrofen.arya.ui.activity.pay.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Pay platform reply to a WeChat pay request: status "1" with the pay parameters in info, or a
 * message on failure.
 */
public class WXRsaSignResponse extends BaseResponse {

    /**
     * Success is the string "1", compared as text rather than as a number.
     */
    private String status;
    private String message;
    private WXPayInfoBean info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public WXPayInfoBean getInfo() {
        return info;
    }
}
