package com.dorrofen.arya.ui.activity.pay.api.bean;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;

/**
 * Pay platform reply to a wallet payment or a bank card confirmation: status "1" on success; info
 * carries the token for the SMS step, or the password check result when the password was wrong.
 */
public class WalletSignResponse extends BaseResponse {

    private String status;
    private String message;
    /**
     * Which member of info is filled depends on the outcome, so check status before reading it.
     */
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Static nested, so a JSON parser can create it without an outer WalletSignResponse.
     */
    public static class InfoBean {
        private String token;
        /**
         * Filled when the password was wrong; on success the token is the member to read.
         */
        private WalletVeriResponse passwordResult;

        public String getToken() {
            return token;
        }

        public WalletVeriResponse getPasswordResult() {
            return passwordResult;
        }
    }
}
