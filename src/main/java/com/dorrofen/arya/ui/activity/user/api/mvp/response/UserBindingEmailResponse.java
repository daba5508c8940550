/*
 * Maps the JSON key identity_token onto a public string field. The getter and setter read and
 * write that same field directly.
 */
package com.dorrofen.arya.ui.activity.user.api.mvp.response;

import com.google.gson.annotations.SerializedName;

/**
 * @description 绑定邮箱
 */
public class UserBindingEmailResponse {
    @SerializedName("identity_token")
    public String identityToken;

    public String getIdentityToken() {
        return identityToken;
    }

    public void setIdentityToken(String identityToken) {
        this.identityToken = identityToken;
    }
}
