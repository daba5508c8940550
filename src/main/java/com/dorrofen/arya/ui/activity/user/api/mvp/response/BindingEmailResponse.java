package com.dorrofen.arya.ui.activity.user.api.mvp.response;

/**
 * Used as the request body of the email binding: the email and its verification code.
 */
public class BindingEmailResponse {

    /**
     * Write-only: the fields have setters and no getters, and are sent as set.
     */
    private String email;
    private String code;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
