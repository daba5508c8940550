package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * The real name of the wallet user.
 */
public class UserNameResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * May be null, so check both result and userName before showing the name.
         */
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
