/*
 * Holds the body of the password-check response: integer flags for gesture and password presence,
 * plus the gesture password string.
 */
package com.dorrofen.arya.ui.activity.wage.mvp.bean.response;

public class MvpWalletCheckHasPwdResponse {
    /**
     * Flags are ints, not booleans, so callers compare them as numbers.
     */
    private int hasGesture;
    private int hasPassword;
    private String gesturePwd;

    public String getGesturePwd() {
        return gesturePwd;
    }

    public void setGesturePwd(String gesturePwd) {
        this.gesturePwd = gesturePwd;
    }

    public int getHasGesture() {
        return hasGesture;
    }

    public void setHasGesture(int hasGesture) {
        this.hasGesture = hasGesture;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }
}
