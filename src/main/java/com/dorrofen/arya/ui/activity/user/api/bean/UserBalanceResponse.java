/*
 * Response whose result holds the balance as a String in a static nested class.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class UserBalanceResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {
        public String balance;
    }
}
