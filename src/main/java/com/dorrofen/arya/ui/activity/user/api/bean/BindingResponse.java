/*
 * Response carrying a status string and a result that wraps one identity_token.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class BindingResponse extends BaseResponse {

    public String status;
    public Token result;

    public class Token {
        public String identity_token;


    }
}
