/*
 * Response whose result is a SignInBeanResponse, reachable both as a public field and through a
 * getter and setter.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SignInBeanResponse;

public class SignInResponse extends BaseResponse {

    public SignInBeanResponse result;

    public SignInBeanResponse getResult() {
        return result;
    }

    public void setResult(SignInBeanResponse result) {
        this.result = result;
    }
}
