package com.dorrofen.arya.ui.activity.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.wage.SettingForgetVerifiWayActivity;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.NumberKeyboardView;
import com.dorrofen.arya.widget.PswInputView;
import com.dorrofen.arya.widget.dlg.InputPwdRWDialog;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.wallet.R;

/**
 * Bottom dialog of the H5 cashier (PayCollectionActivity) that takes the 6-digit pay password.
 * Like PayDetailFragment it hands the encrypted password to its VerifyPwdListener and then waits;
 * unlike it there is no payment-method step. The caller reports the pay-platform answer through
 * setVerifyStatus and dismisses the dialog on success. InputPublicPayPwdDialog is the same dialog
 * with another layout and listener.
 */
public class InputPayPwdFragment extends DialogFragment {

    private Activity mActivity;
    private Dialog dialog;
    private PswInputView secondPwd;
    private NumberKeyboardView viewKeyboard;
    private TextView payDesc;
    private TextView rightButton;
    protected TextView leftCancel;
    private LinearLayout waitLinear;
    private LinearLayout inputLinear;

    private VerifyPwdListener veriftPwdListener;
    /**
     * Both the keypad limit and the submit check read this, so changing it changes the accepted
     * length everywhere.
     */
    private int pwdLength = 6;
    /**
     * This buffer, not the string PswInputView passes to onInputFinish, is what gets encrypted.
     * Resets replace it with a new one.
     */
    private StringBuffer pwd = new StringBuffer();
    /**
     * Set when a full password has been handed to the listener and cleared by setVerifyStatus, so
     * one entry is not submitted twice while the caller waits for the pay platform.
     */
    private boolean isPaying = false;

    public void setVeriftPwdListener(VerifyPwdListener veriftPwdListener) {
        this.veriftPwdListener = veriftPwdListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept for toasts, dialogs and intents started later from listeners.
        mActivity = getActivity();
        dialog = new Dialog(mActivity, R.style.DialogAnimBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutId());
        // An outside touch dismisses the dialog even while a password is being checked.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        initView(dialog);
        return dialog;
    }

    protected int getLayoutId() {
        return R.layout.fragment_input_pay_pwd;
    }

    protected void initView(Dialog dialog) {
        secondPwd = (PswInputView) dialog.findViewById(R.id.second_pwd);
        viewKeyboard = (NumberKeyboardView) dialog.findViewById(R.id.view_keyboard);
        payDesc = (TextView) dialog.findViewById(R.id.pay_desc);
        rightButton = (TextView) dialog.findViewById(R.id.right_button);
        leftCancel = (TextView) dialog.findViewById(R.id.left_cancel);
        waitLinear = (LinearLayout) dialog.findViewById(R.id.wait_linear);
        inputLinear = (LinearLayout) dialog.findViewById(R.id.input_linear);
        leftCancel.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
        secondPwd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // The callback's result is ignored. A buffer of the wrong length, or a check
                // already pending, sends nothing.
                if (pwd == null || pwd.length() != pwdLength || isPaying) {
                    return;
                }
                String pwdMD5;
                try {
                    pwdMD5 = PwdEncrypt.encrypt(pwd.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing is sent when the password cannot be encrypted.
                    UIUtil.showToast(mActivity, "密码验证错误");
                    resetInput();
                    return;
                }
                // Set before the listener runs, so a second finish callback during the call is
                // dropped.
                isPaying = true;
                changUi(false);
                // With no listener the dialog stays in the verifying state until setVerifyStatus
                // is called.
                if (veriftPwdListener != null) {
                    veriftPwdListener.pwd(pwdMD5);
                }
            }
        });
        viewKeyboard.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                // Keys are ignored while a check is pending, so the submitted entry cannot change.
                if (isPaying) {
                    return;
                }
                // The buffer never grows past pwdLength; a seventh digit only shows a toast.
                if (pwd.length() < pwdLength) {
                    pwd.append(text);
                    secondPwd.add(text);
                } else {
                    UIUtil.showToast(mActivity, "支付密码最多输入" + pwdLength + "位数字！");
                }
            }

            @Override
            public void onDeleteKeyEvent() {
                if (isPaying) {
                    return;
                }
                // Delete on an empty entry does nothing.
                if (pwd.length() > 0) {
                    pwd.deleteCharAt(pwd.length() - 1);
                    secondPwd.del();
                }
            }
        });
        // The dialog always opens in entry mode.
        changUi(true);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.left_cancel) {
                dismiss();
            } else if (id == R.id.right_button) {
                // While the password is being checked the button leads to the help page, otherwise
                // to the forgotten-password flow; changUi sets the matching label.
                if (isPaying) {
                    Intent intent = new Intent(mActivity, WebSiteActivity.class);
                    intent.putExtra("param_wap_url", BaseApi.SERVER_RES_HELPINSTRUCTION_URL);
                    startActivity(intent);
                } else {
                    jumpForgetPwd();
                }
            }
        }
    };

    private void jumpForgetPwd() {
        Intent intent = new Intent(mActivity, SettingForgetVerifiWayActivity.class);
        // The JUMP_TYPE the other pay-password dialogs give the forgotten-password flow.
        intent.putExtra("JUMP_TYPE", InputPwdRWDialog.ACTIVITY_NAME);
        startActivity(intent);
    }

    /**
     * true shows the keypad entry, false the "verifying" state.
     */
    private void changUi(boolean isInput) {
        // Only payDesc is checked. All views are bound together in initView, so before it this
        // returns.
        if (payDesc == null) {
            return;
        }
        if (isInput) {
            payDesc.setText("请输入支付密码");
            rightButton.setText("忘记密码?");
            waitLinear.setVisibility(View.INVISIBLE);
            inputLinear.setVisibility(View.VISIBLE);
        } else {
            payDesc.setText("正在验证密码");
            rightButton.setText("支付有问题？");
            waitLinear.setVisibility(View.VISIBLE);
            inputLinear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empties the typed digits and leaves the waiting state, without touching the views.
     */
    protected void clearEntry() {
        isPaying = false;
        pwd = new StringBuffer();
    }

    private void resetInput() {
        clearEntry();
        if (secondPwd != null) {
            secondPwd.clearResult();
        }
        changUi(true);
    }

    /**
     * Reports the state of the password to the dialog. With success (also right after show) the
     * dialog simply accepts a new entry again. On failure without a password check result the
     * typed digits are cleared and true is returned, so the caller shows its own error. On a wrong
     * password the dialog offers retry or the forgotten-password flow itself (or tells that the
     * password is locked) and returns false; a password check that passed returns true, since the
     * payment failed for another reason the caller reports.
     */
    public boolean setVerifyStatus(boolean isSuccess, WalletVeriResponse response) {
        // Cleared on every path, so the keypad works again whatever the outcome.
        isPaying = false;
        if (isSuccess) {
            return true;
        }
        // The views still show the verifying state here; resetInput brings back the empty entry.
        if (response == null || response.isSuccess()) {
            resetInput();
            return true;
        }
        // Only the buffer is cleared. PswInputView and the verifying state stay until the user
        // picks a button.
        pwd = new StringBuffer();
        // Tries left = 3 - errorTimes; errorTimes 1 gives 2. When locked, or with none left, the
        // lock notice is shown instead.
        if (response.getIsLock() == 0 && 3 - response.getErrorTimes() > 0) {
            new NewConfirmDialog(mActivity, String.format("支付密码不正确，你还可以输入%s次", 3 - response.getErrorTimes()),
                    "找回密码", "重新输入", R.color.text_color_FF999999, R.color.text_color_FF0076FF,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpForgetPwd();
                            dismiss();
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetInput();
                }
            }, new NewConfirmDialog.BackCall() {
                @Override
                public void call() {
                    // Backing out of the notice closes this pay dialog too.
                    dismiss();
                }
            }).show();
        } else {
            // The button order is the reverse of the retry notice: the first closes, the second
            // opens the forgotten-password flow.
            new NewConfirmDialog(mActivity, "锁定提示：您已输错3次，支付密码已锁定，请3小时后再试！", "确定", "找回密码",
                    R.color.text_color_FF999999, R.color.text_color_FF0076FF,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpForgetPwd();
                    dismiss();
                }
            }, new NewConfirmDialog.BackCall() {
                @Override
                public void call() {
                    dismiss();
                }
            }).show();
        }
        // The notice is handled here, so the caller must not show an error of its own.
        return false;
    }

    public interface VerifyPwdListener {
        /**
         * The password as PwdEncrypt.encrypt gives it, ready for the pay request.
         */
        void pwd(String pwd);
    }
}
