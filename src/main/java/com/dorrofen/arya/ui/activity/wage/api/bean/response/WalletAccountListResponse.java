/*
 * Plain data holder for one wallet account entry. All five fields are Strings, including the flags
 * isMain and isLogin, and getters return null until the matching setter runs.
 */
package com.dorrofen.arya.ui.activity.wage.api.bean.response;

/**
 * 钱包账户列表Response
 */

public class WalletAccountListResponse {

    /**
     * "walletUserId" //钱包用户ID
     "signUpPhone" //注册手机号
     "walletId" //钱包ID
     "isMain" //是否为主钱包
     "isLogin" //是否登录过 1登录过 0 没有登录过
     */

    private String walletUserId;
    private String signUpPhone;
    private String walletId;
    /**
     * Kept as text rather than a boolean, so callers must compare it as a String.
     */
    private String isMain;
    /**
     * Held as a String, so test it with equals against the text value, not as a number.
     */
    private String isLogin;

    public String getWalletUserId() {
        return walletUserId;
    }

    public void setWalletUserId(String walletUserId) {
        this.walletUserId = walletUserId;
    }

    public String getSignUpPhone() {
        return signUpPhone;
    }

    public void setSignUpPhone(String signUpPhone) {
        this.signUpPhone = signUpPhone;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
