package com.dorrofen.arya.ui.activity.integral.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Answer to a sign-in: the points awarded and whether it went through (0 = success).
 */
public class SignInResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int point;
        /**
         * 0 means success; check successOrFail before showing point as awarded.
         */
        private int successOrFail;

        public int getPoint() {
            return point;
        }

        public int getSuccessOrFail() {
            return successOrFail;
        }
    }
}
