package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to checking the wallet pay password: success with a token, or the number of wrong
 * tries and whether the password is locked.
 */
public class WalletCheckPasswordResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean success;
        /**
         * token only matters when success is true.
         */
        private String token;
        /**
         * The counters are ints, so absent keys parse as 0, and an isLock of 0 reads as not
         * locked.
         */
        private int errorTimes;
        private int isLock;

        public boolean isSuccess() {
            return success;
        }

        public String getToken() {
            return token;
        }

        public int getErrorTimes() {
            return errorTimes;
        }

        public int getIsLock() {
            return isLock;
        }
    }
}
