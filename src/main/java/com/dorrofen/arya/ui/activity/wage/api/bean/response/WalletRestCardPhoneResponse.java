package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to sending the SMS code to the card's reserved phone: isSuccess 1 with a token, or
 * failReason.
 */
public class WalletRestCardPhoneResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * isSuccess is an int here, so test it against 1. The step flag of WalletUserOrderResponse
     * uses the string "1" instead.
     */
    public static class ResultBean {
        private int isSuccess;
        private String failReason;
        private String token;

        public int getIsSuccess() {
            return isSuccess;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getToken() {
            return token;
        }
    }
}
