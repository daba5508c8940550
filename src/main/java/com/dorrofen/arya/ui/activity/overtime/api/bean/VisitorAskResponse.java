package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to "is there visitor data to merge": yesOrNo "1" yes, "0" no.
 */
public class VisitorAskResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A string, so compare it with "1" as text, not as a number or boolean.
         */
        private String yesOrNo;

        public String getYesOrNo() {
            return yesOrNo;
        }
    }
}
