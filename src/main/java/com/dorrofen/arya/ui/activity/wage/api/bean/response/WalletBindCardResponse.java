package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to binding or confirming a bank card; result.isSuccess 1 means done.
 */
public class WalletBindCardResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * An int: a missing key parses as 0, which is not 1 and so means not done.
         */
        private int isSuccess;
        private String msg;

        public int getIsSuccess() {
            return isSuccess;
        }

        public String getMsg() {
            return msg;
        }
    }
}
