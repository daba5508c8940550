/*
 * Maps the JSON key expire_time onto expireTime as an unparsed string. The field is public, so the
 * getter and setter are not the only way to reach it.
 */
package com.dorrofen.arya.ui.activity.user.api.mvp.response;

import com.google.gson.annotations.SerializedName;

/**
 * @description 生产验证码
 */
public class SmsCaptchaResponse {
    @SerializedName("expire_time")
    public String expireTime;

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
