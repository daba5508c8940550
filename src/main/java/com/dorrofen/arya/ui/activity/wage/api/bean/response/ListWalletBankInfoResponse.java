package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * The banks whose cards the wallet accepts.
 */
public class ListWalletBankInfoResponse extends BaseResponse {

    /**
     * This is null when the reply has no result array, while an empty list means no banks.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One bank; select is the row's selection state in the choose dialog.
     */
    public static class ResultBean {
        private String bankName;
        private String bankNo;
        private String bankCardNo;
        /**
         * Starts false unless the JSON carries a select key, and the choose dialog changes it with
         * setSelect.
         */
        private boolean select;

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
