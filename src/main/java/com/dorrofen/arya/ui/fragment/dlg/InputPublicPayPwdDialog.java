package com.dorrofen.arya.ui.fragment.dlg;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorrofen.arya.ui.activity.pay.InputPayPwdFragment;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;
import com.dorrofen.wallet.R;

/**
 * 公共支付密码输入弹窗 (AdvanceReviewActivity): the pay-password dialog of InputPayPwdFragment with
 * the dialog_input_pwd layout. It takes the 6-digit pay password on the number keyboard and hands
 * it, encrypted with PwdEncrypt, to BackPwd.passWd; then waits in the "正在验证密码" state. The
 * caller checks the password on the server, dismisses the dialog on success and otherwise reports
 * the wallet's password check through vaildSuccessOrFail.
 */
public class InputPublicPayPwdDialog extends InputPayPwdFragment {

    public void setBackPwd(final BackPwd backPwd) {
        // A null BackPwd clears the listener instead of wrapping null, so passWd is never called
        // on a null target.
        setVeriftPwdListener(backPwd == null ? null : new VerifyPwdListener() {
            @Override
            public void pwd(String pwd) {
                backPwd.passWd(pwd);
            }
        });
    }

    /**
     * clearEntry runs before super builds the dialog, so the new dialog starts empty.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The instance is shown again after a dismiss, so each showing starts with empty input.
        clearEntry();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input_pwd;
    }

    @Override
    protected void initView(Dialog dialog) {
        // Runs after super.initView, so this label replaces whatever text super set.
        super.initView(dialog);
        leftCancel.setText("取消");
    }

    /**
     * The wallet's password check for the submitted entry. A passed check (the request failed for
     * another reason) or no check just lets the user type again. A wrong password offers
     * "找回密码" / "重新输入" with the tries left (3 minus errorTimes); a locked password (isLock,
     * or no tries left) tells the user so.
     */
    public void vaildSuccessOrFail(WalletVeriResponse response) {
        setVerifyStatus(false, response);
    }

    public interface BackPwd {
        /**
         * The entered password as PwdEncrypt.encrypt gives it.
         */
        void passWd(String pwd);
    }
}
