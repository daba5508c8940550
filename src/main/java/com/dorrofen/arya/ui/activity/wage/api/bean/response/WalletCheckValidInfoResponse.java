package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * The real name and ID card number the wallet holds for the user.
 */
public class WalletCheckValidInfoResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * No setters or initial values: whatever the parsed reply leaves unset reads back as null.
     */
    public static class ResultBean {
        private String userName;
        private String idCardNO;

        public String getUserName() {
            return userName;
        }

        public String getIdCardNO() {
            return idCardNO;
        }
    }
}
