/*
 * Response whose nested ResultBean carries two int flags, hasGesture and hasPassword, plus a
 * gesturePwd String. This class does not interpret the flag values.
 */
package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * 检查是否设置了支付密码和手势密码
 */

public class WalletCheckHasPwdResponse extends BaseResponse {


    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so it needs no enclosing response instance; its int fields read 0 until set.
     */
    public static class ResultBean {

        private String gesturePwd;
        private int hasGesture;
        private int hasPassword;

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
}
