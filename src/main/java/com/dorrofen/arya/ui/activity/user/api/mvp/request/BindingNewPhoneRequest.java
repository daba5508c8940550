package com.dorrofen.arya.ui.activity.user.api.mvp.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for binding a new phone: the new number, its SMS code, the password and the
 * identity token from the earlier identity check.
 */
public class BindingNewPhoneRequest {

    /**
     * The JSON name is phone_no, the same as in ForgetRequest but not LoginRequest's phone_num.
     */
    @SerializedName("phone_no")
    private String phoneNo;
    private String password;
    private String code;
    /**
     * Sent as identity_token, while ForgetRequest and LoginRequest send a field named token.
     */
    @SerializedName("identity_token")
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
