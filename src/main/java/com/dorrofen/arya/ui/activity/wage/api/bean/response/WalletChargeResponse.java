package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to a recharge or withdrawal (and to its SMS confirmation): isSuccess 1 means done;
 * otherwise failReason, walletCode and the password check result tell why.
 */
public class WalletChargeResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Like the other wallet replies this is an int, and an absent key parses as 0, so not
         * done.
         */
        private int isSuccess;
        private String failReason;
        /**
         * walletCode is kept as a string, so compare codes as text.
         */
        private String walletCode;
        private String orderNo;
        private String phoneNo;
        private String bankCardId;
        private String bankCardNo;
        private String bankName;
        /**
         * This is null when the reply carries no password check object.
         */
        private WalletVeriResponse checkPasswordResult;

        public int getIsSuccess() {
            return isSuccess;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getWalletCode() {
            return walletCode;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getBankCardId() {
            return bankCardId;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public WalletVeriResponse getCheckPasswordResult() {
            return checkPasswordResult;
        }
    }
}
