package com.dorrofen.arya.ui.activity.pay.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Alipay sign reply. The order server (code "1000") puts the signed order string in
 * result.order_str; the pay platform answers with status "1" and the signed string in info, or a
 * message on failure.
 */
public class GenerateRsaSignResponse extends BaseResponse {

    /**
     * Null in pay-platform replies; read it only after code "1000".
     */
    public ResultBean result;
    public String status;
    public String message;
    /**
     * Holds the signed string only when status is "1".
     */
    public String info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public static class ResultBean {
        public String order_str;
    }
}
