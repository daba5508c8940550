package com.dorrofen.arya.ui.activity.user.api.mvp.response;

/**
 * Result of checking the SMS code before a password change; token is the key for the next step.
 */
public class ChangePwdVerifyCodeResponse {

    /**
     * Read token only when success is true; otherwise it may be null.
     */
    private boolean success;
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
