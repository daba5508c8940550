package com.dorrofen.arya.ui.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.user.account.mvp.UserChangePwdPresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.UserChangePwdView;
import com.dorrofen.arya.utils.SmsCodeCountDownTimer;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

/**
 * 修改登录密码 (from Settings «修改密码»). Step 1 verifies the account phone by SMS code; the
 * verification returns a token. Step 2 sets the new password, sent with that token.
 */
public class UserChangePwdVerityPhoneCodeActivity extends BaseMvpActivity<UserChangePwdView, UserChangePwdPresenter> implements UserChangePwdView, View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitle;
    private LinearLayout mVerifyLinear;
    private TextView mPhoneTv;
    private EditText mCodeEt;
    private TextView mCodeBtn;
    private TextView mNextBtn;
    private LinearLayout mPwdLinear;
    private EditText mNewPwdEt;
    private EditText mConfirmPwdEt;
    private TextView mSubmitBtn;
    private SmsCodeCountDownTimer countTimer;
    /**
     * Null until initData finds a logged-in user; the code button does nothing while it is blank.
     */
    private String phone;
    /**
     * Token from a successful code verification; required by the change-password call.
     */
    private String token;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        return R.layout.activity_user_change_pwd_verity_phone_code;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("验证手机号码");
        mTitle.setLeftClickFinish(mActivity);
        mVerifyLinear = (LinearLayout) findViewById(R.id.change_pwd_verify_linear);
        mPhoneTv = (TextView) findViewById(R.id.change_pwd_phone_tv);
        mCodeEt = (EditText) findViewById(R.id.change_pwd_code_et);
        mCodeBtn = (TextView) findViewById(R.id.change_pwd_code_btn);
        mNextBtn = (TextView) findViewById(R.id.change_pwd_next_btn);
        mPwdLinear = (LinearLayout) findViewById(R.id.change_pwd_new_linear);
        mNewPwdEt = (EditText) findViewById(R.id.change_pwd_new_et);
        mConfirmPwdEt = (EditText) findViewById(R.id.change_pwd_confirm_et);
        mSubmitBtn = (TextView) findViewById(R.id.change_pwd_submit_btn);
        mCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // The screen starts on step 1. Step 2, with the submit button, stays hidden until the code
        // has been verified.
        mVerifyLinear.setVisibility(View.VISIBLE);
        mPwdLinear.setVisibility(View.GONE);
        countTimer = new SmsCodeCountDownTimer(mCodeBtn);
    }

    @Override
    protected void initData() {
        // Without a user and phone, the login screen opens and this one closes.
        UserBean user = getPresenter().getUserBean();
        if (user == null || StringUtil.isBlank(user.getPhone())) {
            ToastUtil.showShortToast("您还没有登录,请先登录");
            startActivity(new Intent(mActivity, UserLoginActivity.class));
            finish();
            return;
        }
        phone = user.getPhone();
        // Only a masked form of the number is displayed; the full number is sent with the
        // requests.
        mPhoneTv.setText(String.format("当前绑定手机号：%s", StringUtil.replacePhone(phone)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_pwd_code_btn) {
            if (StringUtil.isBlank(phone)) {
                return;
            }
            // The timer call order is send before the request, then sent or failed in
            // sendSmsOfChangePwd, and failed in getError.
            countTimer.send();
            getPresenter().sendSmsOfChangePwd(phone);
        } else if (id == R.id.change_pwd_next_btn) {
            String code = mCodeEt.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                ToastUtil.showShortToast("请输入验证码");
                return;
            }
            // The wait dialog is closed in verifyCodeStatus or in getError.
            WaitUtil.showWaitDialog();
            getPresenter().verifySmsCode(phone, code);
        } else if (id == R.id.change_pwd_submit_btn) {
            String newPwd = mNewPwdEt.getText().toString().trim();
            String confirmPwd = mConfirmPwdEt.getText().toString().trim();
            if (StringUtil.isEmpty(newPwd)) {
                ToastUtil.showShortToast("请输入新密码");
                return;
            }
            // Both entries are compared after trimming, so trailing spaces do not count.
            if (!newPwd.equals(confirmPwd)) {
                ToastUtil.showShortToast("两次密码输入不一致");
                return;
            }
            // The submit button is visible only after verifyCodeStatus has stored the token.
            WaitUtil.showWaitDialog();
            // Api.changePwd sends its third argument as the token of the verified code.
            getPresenter().changePwd(phone, newPwd, token);
        }
    }

    @Override
    public void sendSmsOfChangePwd(boolean status) {
        if (status) {
            countTimer.sent();
            ToastUtil.showShortToast("验证码已发送");
        } else {
            countTimer.failed();
            ToastUtil.showShortToast("获取验证码失败");
        }
    }

    @Override
    public void verifyCodeStatus(boolean status, String key) {
        WaitUtil.dismissDlg();
        // An empty key counts as failure, because the change-password call needs it as the token.
        if (!status || StringUtil.isEmpty(key)) {
            ToastUtil.showShortToast("验证码错误");
            return;
        }
        token = key;
        // The countdown is stopped because the code row is hidden from now on.
        countTimer.cancel();
        mTitle.setTitle("设置新密码");
        mVerifyLinear.setVisibility(View.GONE);
        mPwdLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void changePwdSuccessStatus(boolean status) {
        WaitUtil.dismissDlg();
        if (status) {
            ToastUtil.showShortToast("密码修改成功");
            finish();
        } else {
            // The form stays open with the entered passwords, and the same token is used on the
            // next try.
            ToastUtil.showShortToast("修改失败");
        }
    }

    @Override
    public void getError(String msg) {
        WaitUtil.dismissDlg();
        // Any error also resets the code button, even one from the verify or change request.
        countTimer.failed();
        ToastUtil.showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    @Override
    public UserChangePwdPresenter createPresenter() {
        return new UserChangePwdPresenter(this);
    }
}
