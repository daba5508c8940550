package com.dorrofen.arya.ui.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.user.account.mvp.UserLoginPresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.UserLoginView;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.wallet.R;

/**
 * 手机号+密码登录. UserLoginPresenter stores the session (LRU "user_bean_key" and the DB through
 * ShareModel); on success this screen binds the push alias, tells the tabs through the UserBean
 * and CompanyRefreshBean events, and returns to the main screen. Callers that start it for a
 * result get RESULT_OK.
 */
public class UserLoginActivity extends BaseMvpActivity<UserLoginView, UserLoginPresenter> implements UserLoginView, View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitle;
    private EditText mPhoneEt;
    private EditText mPwdEt;
    private TextView mLoginBtn;
    private TextView mRegisterTv;

    @Override
    protected int getLayoutId() {
        // Set here because getLayoutId runs before initView.
        mActivity = this;
        return R.layout.activity_user_login;
    }

    @Override
    protected void initView() {
        // The title bar id comes from the com.arya.db resources, not from com.dorrofen.wallet.R.
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("登录");
        mTitle.setLeftClickFinish(mActivity);
        mPhoneEt = (EditText) findViewById(R.id.login_phone_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mLoginBtn = (TextView) findViewById(R.id.login_btn);
        mRegisterTv = (TextView) findViewById(R.id.login_register_tv);
        mLoginBtn.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Nothing is loaded for the empty form; the request goes out on «登录».
    }

    /**
     * Register replaces this screen through finish(), while forgotten password opens on top so
     * back returns to the filled form.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            login();
        } else if (id == R.id.login_register_tv) {
            startActivity(new Intent(mActivity, UserRegisterActivity.class));
            finish();
        } else if (id == R.id.login_forget_tv) {
            startActivity(new Intent(mActivity, FindPwdActivity.class));
        }
    }

    /**
     * Both fields are trimmed, so a password of only spaces counts as empty. A failed phone check
     * returns here without a toast of its own.
     */
    private void login() {
        String phone = mPhoneEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        if (!UserAccountHelper.checkPhone(phone)) {
            return;
        }
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.showShortToast("请输入密码");
            return;
        }
        // The dialog stays up until saveUserDataStatus or getError dismisses it, so every
        // presenter reply has to reach one of them.
        WaitUtil.showWaitDialog();
        getPresenter().login(phone, pwd);
    }

    @Override
    public void saveUserDataStatus(boolean status, String userId) {
        WaitUtil.dismissDlg();
        if (!status) {
            ToastUtil.showShortToast("登录失败请稍后尝试");
            return;
        }
        UserAccountHelper.onSessionStored(userId);
        ToastUtil.showShortToast("登录成功");
        // setResult has to come before finish() for a caller started for a result to receive
        // RESULT_OK.
        setResult(RESULT_OK);
        Intent intent = new Intent(mActivity, NewMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running main screen instead of stacking a second one,
        // and closes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void getError(String msg) {
        WaitUtil.dismissDlg();
        ToastUtil.showShortToast(msg);
    }

    @Override
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(this);
    }
}
