/*
 * Body of the monthly sign-in query: the BaseResponse fields plus the signed-in days, and result
 * stays null on failure or when absent.
 */
package com.dorrofen.arya.ui.activity.integral.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

public class SignInDaysResponse extends BaseResponse {
    List<SignInDayResult> result;

    public List<SignInDayResult> getResult() {
        return result;
    }

    public void setResult(List<SignInDayResult> result) {
        this.result = result;
    }
}
