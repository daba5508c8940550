package com.dorrofen.arya.ui.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.user.account.mvp.UserRegisterPresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.UserRegisterView;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.SmsCodeCountDownTimer;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.wallet.R;

/**
 * 注册: phone, SMS code (type "2"), login password and an optional partner code. On success the
 * presenter has stored the new session like a login; the user then goes on to
 * UserSetUserInfoActivity (avatar, then nickname).
 */
public class UserRegisterActivity extends BaseMvpActivity<UserRegisterView, UserRegisterPresenter> implements UserRegisterView, View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitle;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mCodeBtn;
    private EditText mPwdEt;
    private EditText mPartnerEt;
    private TextView mRegisterBtn;
    private TextView mAgreementTv;
    private TextView mLoginTv;
    /**
     * Bound to the code button. send() runs on tap, sent() on the reply and failed() on any error,
     * and the timer is cancelled in onDestroy.
     */
    private SmsCodeCountDownTimer countTimer;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        return R.layout.activity_user_register;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("注册");
        mTitle.setLeftClickFinish(mActivity);
        mPhoneEt = (EditText) findViewById(R.id.register_phone_et);
        mCodeEt = (EditText) findViewById(R.id.register_code_et);
        mCodeBtn = (TextView) findViewById(R.id.register_code_btn);
        mPwdEt = (EditText) findViewById(R.id.register_pwd_et);
        mPartnerEt = (EditText) findViewById(R.id.register_partner_et);
        mRegisterBtn = (TextView) findViewById(R.id.register_btn);
        mAgreementTv = (TextView) findViewById(R.id.register_agreement_tv);
        mLoginTv = (TextView) findViewById(R.id.register_login_tv);
        mCodeBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        // The timer exists only after initView, which is why onDestroy checks it for null.
        countTimer = new SmsCodeCountDownTimer(mCodeBtn);
    }

    @Override
    protected void initData() {
        // Nothing is loaded for the empty form; the SMS code is only requested on tap.
    }

    /**
     * Going to login finishes this screen. The agreement page opens on top so the form keeps its
     * input.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_code_btn) {
            getCode();
        } else if (id == R.id.register_btn) {
            register();
        } else if (id == R.id.register_agreement_tv) {
            Intent intent = new Intent(mActivity, WebSiteActivity.class);
            // These extra names are the keys WebSiteActivity has to read.
            intent.putExtra("param_wap_url", BaseApi.SERVICE_URL);
            intent.putExtra("title", "注册服务条例");
            startActivity(intent);
        } else if (id == R.id.register_login_tv) {
            startActivity(new Intent(mActivity, UserLoginActivity.class));
            finish();
        }
    }

    private void getCode() {
        String phone = mPhoneEt.getText().toString().trim();
        if (!UserAccountHelper.checkPhone(phone)) {
            return;
        }
        // The countdown starts with the request so the button cannot be tapped twice; a failed
        // request frees it again in getError.
        countTimer.send();
        getPresenter().getSmsCaptcha(phone);
    }

    /**
     * The partner code is optional: it is trimmed but never checked, so an empty string goes to
     * the presenter as is.
     */
    private void register() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        String partnerCode = mPartnerEt.getText().toString().trim();
        if (!UserAccountHelper.checkPhone(phone)) {
            return;
        }
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showShortToast("请输入验证码");
            return;
        }
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.showShortToast("请设置登录密码");
            return;
        }
        // Only saveUserDataStatus or getError dismisses this dialog.
        WaitUtil.showWaitDialog();
        getPresenter().register(phone, code, pwd, partnerCode);
    }

    @Override
    public void sendCode(SmsCaptchaResponse response) {
        // Only the timer state changes here; the response body is not read.
        countTimer.sent();
        ToastUtil.showShortToast("验证码已发送");
    }

    @Override
    public void saveUserDataStatus(boolean isOk, String userId) {
        WaitUtil.dismissDlg();
        if (!isOk) {
            // The account exists on the server but could not be stored here: log in instead.
            ToastUtil.showShortToast("注册成功,请登录");
            startActivity(new Intent(mActivity, UserLoginActivity.class));
            finish();
            return;
        }
        UserAccountHelper.onSessionStored(userId);
        // A successful sign-up goes on to profile setup, not to the main screen. Finishing this
        // screen keeps back from reopening the form.
        startActivity(new Intent(mActivity, UserSetUserInfoActivity.class));
        finish();
    }

    @Override
    public void getError(String msg) {
        WaitUtil.dismissDlg();
        // getError serves both the SMS request and the sign-up, so a failed sign-up also calls
        // failed() on the code button.
        countTimer.failed();
        ToastUtil.showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from touching the button of a destroyed screen.
        super.onDestroy();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    @Override
    public UserRegisterPresenter createPresenter() {
        return new UserRegisterPresenter(this);
    }
}
