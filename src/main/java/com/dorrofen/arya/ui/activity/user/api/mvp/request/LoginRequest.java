package com.dorrofen.arya.ui.activity.user.api.mvp.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for login, and (with a token instead of the password) for the SMS code requests.
 */
public class LoginRequest {

    /**
     * The key is phone_num here, not phone_no as in ForgetRequest and BindingNewPhoneRequest.
     */
    @SerializedName("phone_num")
    private String phoneNum;
    @SerializedName("login_pwd")
    private String loginPwd;
    /**
     * For SMS code requests the token is set and loginPwd stays null.
     */
    private String token;
    private DeviceBean device;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }
}
