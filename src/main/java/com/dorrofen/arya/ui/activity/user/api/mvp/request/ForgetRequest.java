package com.dorrofen.arya.ui.activity.user.api.mvp.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the password reset, SMS code check and password change calls.
 */
public class ForgetRequest {

    /**
     * One body serves three calls. Each call sets only the fields it needs, and the unset null
     * fields are left out of the JSON.
     */
    @SerializedName("phone_no")
    private String phoneNo;
    private String password;
    private String code;
    /**
     * The key here is plain token; BindingNewPhoneRequest sends identity_token.
     */
    private String token;
    private DeviceBean device;

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }
}
