/*
 * Carries registration input as a plain bean. The phone number, login password and SMS captcha are
 * given snake_case JSON keys through Gson @SerializedName, while code and device keep their field
 * names as keys. Each getter returns the stored field unchanged, and nothing is validated here, so
 * any field never set stays null.
 */
package com.dorrofen.arya.ui.activity.user.api.mvp.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("phone_num")
    private String phoneNum;
    @SerializedName("login_pwd")
    private String loginPwd;
    @SerializedName("sms_captcha_code")
    private String smsCaptchaCode;
    private String code;
    private DeviceBean device;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getSmsCaptchaCode() {
        return smsCaptchaCode;
    }

    public void setSmsCaptchaCode(String smsCaptchaCode) {
        this.smsCaptchaCode = smsCaptchaCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }
}
