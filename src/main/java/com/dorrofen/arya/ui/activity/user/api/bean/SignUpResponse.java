/*
 * Response whose result is a SignUpBeanResponse, held in one public field without accessors.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SignUpBeanResponse;

public class SignUpResponse  extends BaseResponse {


    public SignUpBeanResponse result;
}
