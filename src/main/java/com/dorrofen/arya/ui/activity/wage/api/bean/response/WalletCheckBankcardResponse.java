package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to checking the bank card, ID card or SMS code when resetting the pay password; the
 * token is the key for the next step.
 */
public class WalletCheckBankcardResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Use token only when success is true; a missing success key parses as false.
         */
        private boolean success;
        private String token;

        public boolean isSuccess() {
            return success;
        }

        public String getToken() {
            return token;
        }
    }
}
