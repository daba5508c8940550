package com.dorrofen.arya.ui.fragment.dlg;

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
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.wallet.R;

/**
 * 公共支付密码输入弹窗 (AdvanceReviewActivity): takes the 6-digit pay password on the number
 * keyboard and hands it, encrypted with PwdEncrypt, to BackPwd.passWd; then waits in the
 * "正在验证密码" state. The caller checks the password on the server, dismisses the dialog on
 * success and otherwise reports the wallet's password check through vaildSuccessOrFail.
 */
public class InputPublicPayPwdDialog extends DialogFragment {

    /**
     * The JUMP_TYPE the other pay-password dialogs give the forgotten-password flow.
     */
    private static final String JUMP_TYPE = "INPUTPWDRWDIALOG";

    private Activity mActivity;
    private PswInputView secondPwd;
    private NumberKeyboardView viewKeyboard;
    private TextView payDesc;
    private TextView rightButton;
    private TextView leftCancel;
    private LinearLayout waitLinear;
    private LinearLayout inputLinear;

    private BackPwd backPwd;
    private int pwdLength = 6;
    private StringBuffer pwd = new StringBuffer();
    /**
     * Set when a full password has been handed to BackPwd and cleared by vaildSuccessOrFail, so one
     * entry is not submitted twice while the caller waits for the server.
     */
    private boolean isPaying = false;

    public void setBackPwd(BackPwd backPwd) {
        this.backPwd = backPwd;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        // The instance is shown again after a dismiss, so each showing starts with empty input.
        pwd = new StringBuffer();
        isPaying = false;
        Dialog dialog = new Dialog(mActivity, R.style.DialogAnimBottom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_pwd);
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

    private void initView(Dialog dialog) {
        secondPwd = (PswInputView) dialog.findViewById(R.id.second_pwd);
        viewKeyboard = (NumberKeyboardView) dialog.findViewById(R.id.view_keyboard);
        payDesc = (TextView) dialog.findViewById(R.id.pay_desc);
        rightButton = (TextView) dialog.findViewById(R.id.right_button);
        leftCancel = (TextView) dialog.findViewById(R.id.left_cancel);
        waitLinear = (LinearLayout) dialog.findViewById(R.id.wait_linear);
        inputLinear = (LinearLayout) dialog.findViewById(R.id.input_linear);
        leftCancel.setText("取消");
        leftCancel.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
        secondPwd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                if (pwd == null || pwd.length() != pwdLength || isPaying) {
                    return;
                }
                String pwdEncrypt;
                try {
                    pwdEncrypt = PwdEncrypt.encrypt(pwd.toString());
                } catch (Exception e) {
                    // Nothing is sent when the password cannot be encrypted.
                    e.printStackTrace();
                    UIUtil.showToast(mActivity, "密码验证错误");
                    resetInput();
                    return;
                }
                isPaying = true;
                changUi(false);
                if (backPwd != null) {
                    backPwd.passWd(pwdEncrypt);
                }
            }
        });
        viewKeyboard.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                if (isPaying) {
                    return;
                }
                if (pwd.length() < pwdLength) {
                    pwd.append(text);
                    secondPwd.add(text);
                } else {
                    UIUtil.showToast(mActivity, "支付密码最多输入6位数字！");
                }
            }

            @Override
            public void onDeleteKeyEvent() {
                if (isPaying) {
                    return;
                }
                if (pwd.length() > 0) {
                    pwd.deleteCharAt(pwd.length() - 1);
                    secondPwd.del();
                }
            }
        });
        changUi(true);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.left_cancel) {
                dismiss();
            } else if (id == R.id.right_button) {
                // While the password is checked the button leads to the help page, otherwise to the
                // forgotten-password flow; changUi sets the matching label.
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
        intent.putExtra("JUMP_TYPE", JUMP_TYPE);
        startActivity(intent);
    }

    /**
     * true shows the keyboard entry, false the "verifying" state.
     */
    private void changUi(boolean isInput) {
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

    private void resetInput() {
        isPaying = false;
        pwd = new StringBuffer();
        if (secondPwd != null) {
            secondPwd.clearResult();
        }
        changUi(true);
    }

    /**
     * The wallet's password check for the submitted entry. A passed check (the request failed for
     * another reason) or no check just lets the user type again. A wrong password offers
     * "找回密码" / "重新输入" with the tries left (3 minus errorTimes); a locked password (isLock,
     * or no tries left) tells the user so.
     */
    public void vaildSuccessOrFail(WalletVeriResponse response) {
        isPaying = false;
        if (response == null || response.isSuccess()) {
            resetInput();
            return;
        }
        pwd = new StringBuffer();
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
                    dismiss();
                }
            }).show();
        } else {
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
    }

    public interface BackPwd {
        /**
         * The entered password as PwdEncrypt.encrypt gives it.
         */
        void passWd(String pwd);
    }
}
