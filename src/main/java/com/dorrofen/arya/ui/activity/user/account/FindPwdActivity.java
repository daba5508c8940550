package com.dorrofen.arya.ui.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.user.account.mvp.FindPwdPresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.FindPwdView;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.arya.utils.SmsCodeCountDownTimer;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.wallet.R;

/**
 * 忘记密码 (from the login screen): phone, SMS code (type "1") and the new login password. The
 * reset answers with login data, which FindPwdPresenter stores like a login; the user then goes
 * back to the main screen logged in.
 */
public class FindPwdActivity extends BaseMvpActivity<FindPwdView, FindPwdPresenter> implements FindPwdView, View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitle;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mCodeBtn;
    private EditText mPwdEt;
    private TextView mSubmitBtn;
    private SmsCodeCountDownTimer countTimer;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("忘记密码");
        mTitle.setLeftClickFinish(mActivity);
        mPhoneEt = (EditText) findViewById(R.id.find_pwd_phone_et);
        mCodeEt = (EditText) findViewById(R.id.find_pwd_code_et);
        mCodeBtn = (TextView) findViewById(R.id.find_pwd_code_btn);
        mPwdEt = (EditText) findViewById(R.id.find_pwd_pwd_et);
        mSubmitBtn = (TextView) findViewById(R.id.find_pwd_btn);
        mCodeBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        countTimer = new SmsCodeCountDownTimer(mCodeBtn);
    }

    @Override
    protected void initData() {
        // Nothing is loaded for the empty form; the SMS code is only requested on tap.
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons need a valid phone. checkPhone shows its own toast and stops either action.
        String phone = mPhoneEt.getText().toString().trim();
        if (!UserAccountHelper.checkPhone(phone)) {
            return;
        }
        if (id == R.id.find_pwd_code_btn) {
            // The timer call order is send before the request, sent in sendCode and failed in
            // getError.
            countTimer.send();
            getPresenter().getSmsCaptcha(phone);
        } else if (id == R.id.find_pwd_btn) {
            String code = mCodeEt.getText().toString().trim();
            String pwd = mPwdEt.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                ToastUtil.showShortToast("请输入验证码");
                return;
            }
            if (StringUtil.isEmpty(pwd)) {
                ToastUtil.showShortToast("请输入新密码");
                return;
            }
            // The wait dialog is closed in saveUserDataStatus or in getError.
            WaitUtil.showWaitDialog();
            getPresenter().resetUserPwd(phone, code, pwd);
        }
    }

    @Override
    public void sendCode(SmsCaptchaResponse result) {
        countTimer.sent();
        ToastUtil.showShortToast("验证码已发送");
    }

    @Override
    public void saveUserDataStatus(boolean success, String userId) {
        WaitUtil.dismissDlg();
        // No session was stored, so nothing is announced. The screen closes, and the toast asks
        // the user to log in again.
        if (!success) {
            ToastUtil.showShortToast("密码修改成功请重新登陆");
            finish();
            return;
        }
        // Binds the push alias and posts the login events before returning to the main screen.
        UserAccountHelper.onSessionStored(userId);
        ToastUtil.showShortToast("密码修改成功");
        Intent intent = new Intent(mActivity, NewMainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing NewMainActivity is brought back and the
        // screens above it are closed, instead of starting a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void getError(String msg) {
        WaitUtil.dismissDlg();
        // Every error resets the code button, including errors from the reset request itself.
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
    public FindPwdPresenter createPresenter() {
        return new FindPwdPresenter(this);
    }
}
