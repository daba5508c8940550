package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * The wallet balance; isSupportCard "1" means bank cards can also be used to pay.
 */
public class WalletQueryBalanceResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The balance stays a string. WelfareCommitOrderActivity compares it with the amount as a
         * BigDecimal, so no float rounding enters.
         */
        private String balance;
        private int isSuccess;
        private String failReason;
        /**
         * This flag is a string, so test it against "1" and not against 1.
         */
        private String isSupportCard;

        public String getBalance() {
            return balance;
        }

        public int getIsSuccess() {
            return isSuccess;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getIsSupportCard() {
            return isSupportCard;
        }
    }
}
