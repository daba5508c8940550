package com.dorrofen.arya.ui.activity.user.api.mvp.request;

/**
 * Request body for checking the email verification code.
 */
public class VerityCodeRequest {

    /**
     * The whole body is {"code": ...}; no email or phone is sent with it.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
