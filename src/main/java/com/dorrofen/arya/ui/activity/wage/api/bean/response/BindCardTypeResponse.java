package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Which kind of card the user may bind next (cardType "0"-"3").
 */
public class BindCardTypeResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A string from "0" to "3", so compare it as text. result is null when the reply has none.
         */
        private String cardType;

        public String getCardType() {
            return cardType;
        }
    }
}
