/*
 * Runs the SMS-code step of recovering or resetting the pay password for the logged-in user. When
 * data is initialised, it reads the stored phone number, shows it masked, and requests a code
 * through WageModuleMgr. The reply arrives on EventBus as a BaseResponse tagged _type 0 and starts
 * a 60-second countdown that keeps the resend button disabled. Pressing next submits the typed
 * code with tag 1. A successful WalletCheckBankcardResponse then forwards the returned token to
 * the ID-card step or to SettingPayPwdActivity, chosen by jumpType, and closes this screen. The
 * activity registers on EventBus while building its layout and unregisters in onDestroy.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.publiv.SettingPayPwdActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckBankcardResponse;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.widget.VerifyEditText.VerifyEditText;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置支付密码 ~~ 忘记密码~~ 输入手机号验证码界面
 *  == 重置支付密码
 */
public class SettingForgetPhoneCodeActivity extends NewArrayBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar title;
    private TextView phone, phoneCodeBtn, teNext;
    private VerifyEditText phoneCode;
    private String phoneNum;
    private CountDownTimer countTimer;

    /**
     * Read from the int JUMP_TYPE extra and 0 when it is absent. A value of 1 routes success to
     * SettingPayPwdActivity and swaps the analytics event names; any other value routes to
     * SettingForgetIdCardActivity.
     */
    private int jumpType = 0;

    /**
     * Holds the same JUMP_TYPE extra read as a String, so it may become null. Every comparison
     * puts the literal first, so a null value never matches "INPUTPWDRWDIALOG".
     */
    private String activityName = "";

    @Override
    protected int getLayoutId() {
        // initIntent must run first because the addActivity check below reads activityName, which
        // initIntent sets.
        initIntent();
        mActivity = this;
        // EventBus rejects a second register call for the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if ("INPUTPWDRWDIALOG".equals(activityName)) {
            addActivity(this);
        }
        return R.layout.activity_setting_forget_phone_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("JUMP_TYPE")) {
            jumpType = intent.getIntExtra("JUMP_TYPE", 0);
        }
        if (jumpType == 1) {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_forget_phone_code_page");
        } else {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_vaild_phone_code_page");
        }
        activityName = intent.getStringExtra("JUMP_TYPE");
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        phone = (TextView) findViewById(R.id.phone);
        phoneCode = (VerifyEditText) findViewById(R.id.homepagenew_pnone_code);
        phoneCodeBtn = (TextView) findViewById(R.id.homepagenew_phone_code_btn);
        phoneCodeBtn.setOnClickListener(this);
        teNext = (TextView) findViewById(R.id.te_next);
        teNext.setOnClickListener(this);
        title.setTitle("验证手机号码");
        title.setLeftClickFinish(mActivity);
        initListener();
    }

    private void initListener() {
        // The timer is built once and reused. Each successful code send calls start() on this same
        // instance.
        if (countTimer == null) {
            // The timer runs 60000 ms and ticks every 1000 ms. The label shows whole seconds by
            // integer division, so 59400 ms remaining displays "重新获取 59".
            countTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    phoneCodeBtn.setTextColor(SettingForgetPhoneCodeActivity.this.getResources().getColor(R.color.text_color_FF999999));
                    phoneCodeBtn.setText("重新获取 " + (millisUntilFinished / 1000));
                    phoneCodeBtn.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    phoneCodeBtn.setText("重新获取");
                    phoneCodeBtn.setEnabled(true);
                    phoneCodeBtn.setTextColor(SettingForgetPhoneCodeActivity.this.getResources().getColor(R.color.common_color_theme));
                    countTimer.cancel();
                }
            };
        }
        // Asks for the soft keyboard on the code field so the user can type the code straight
        // away.
        InputMethodManager imm = (InputMethodManager) MyApplication.getApplication().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneCode, 0);
    }

    @Override
    protected void initData() {
        // Only a logged-in user gets a code sent automatically. Otherwise phoneNum stays unset, so
        // the resend branch in onClick does nothing.
        if (UserManger.getInstance().isLogin()) {
            UserBean currentUser = UserManger.getInstance().getCurrentUser();
            phoneNum = currentUser.getPhone();
            phone.setText(String.format("验证码已通过短信发送至：%s", StringUtil.replacePhone(String.valueOf(currentUser.getPhone()))));
            getCodeFun();
        } else {
            UIUtil.showNotLogin(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.homepagenew_phone_code_btn) {
            if (jumpType == 1) {
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_vaild_reset_phone_code_click");
            } else {
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_forget_phone_code_next_click");
            }

            // Resending is skipped when no phone number is known. getCodeFun repeats the emptiness
            // check with a toast.
            if (!StringUtil.isBlank(phoneNum)) {
                getCodeFun();
            }
        } else if (id == R.id.te_next) {
            if (jumpType == 1) {
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_vaild_phone_code_next_click");
            } else {
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_forget_phone_code_next_click");
            }
            // Input is trimmed. Any non-empty value is submitted, and length or format is left to
            // the server.
            String phCode = phoneCode.getContent().toString().trim();
            if (phCode.length() > 0) {
                UIUtil.showWaitDialog(mActivity);
                // The trailing 1 is the tag that the WalletCheckBankcardResponse handler filters
                // on.
                WageModuleMgr.getInstance().verificationPhoneCode(phCode, "1", 1);
            } else {
                UIUtil.showToast(mActivity, "请输入验证码");
            }
        }
    }

    private void getCodeFun() {
        if (StringUtil.isEmpty(phoneNum)) {
            UIUtil.showToast(mActivity, "手机号码为空");
            return;
        }
        // The trailing 0 is the tag that the BaseResponse handler filters on.
        WageModuleMgr.getInstance().getPhoneCode("1", 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse result) {
        // The wait dialog is dismissed before the type filter, so any BaseResponse delivered here
        // closes it.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, result)) {
            return;
        }
        // Only the code-send reply, tagged _type 0, is handled here; the check response and other
        // screens' replies are left to their own handlers.
        if (result._type != 0) {
            return;
        }
        // Only code "1000" counts as success. A blank msg shows a generic network toast; otherwise
        // the server message is shown.
        if (null == result || !"1000".equals(result.code)) {
            if (StringUtil.isBlank(result.msg)) {
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, result.msg);
            }
            return;
        }
        if (result._type == 0) {
            //发送验证码
            countTimer.start();
            phoneCodeBtn.setEnabled(false);
            phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckBankcardResponse result) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, result)) {
            return;
        }
        // Ignores replies not tagged 1, the tag given to verificationPhoneCode in onClick.
        if (result._type != 1) {
            return;
        }
        if (null == result || !"1000".equals(result.code) || result.getResult() == null) {
            if (StringUtil.isBlank(result.msg)) {
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, result.msg);
            }
            return;
        }
        WalletCheckBankcardResponse.ResultBean resultBean = result.getResult();
        // A successful call whose result says not successful means the code was wrong. The user
        // stays here to retry.
        if (resultBean.isSuccess()) {
            // SettingForgetIdCardActivity is the default target. When jumpType is 1 it is replaced
            // by SettingPayPwdActivity.
            Intent intent = new Intent(mActivity, SettingForgetIdCardActivity.class);
            if (jumpType == 1) {
                intent = new Intent(mActivity, SettingPayPwdActivity.class);
            }
            if ("INPUTPWDRWDIALOG".equals(activityName)) {
                intent.putExtra("JUMP_TYPE", activityName);
            }
            // Passes the token returned by the code check so the next step can use it.
            intent.putExtra("WAGE_TOKEN", resultBean.getToken());
            startActivity(intent);
            // Finishes so that going back does not return to an already-verified code screen.
            finish();
        } else {
            UIUtil.showErrorPop(mActivity, "验证码输入错误");
        }

    }
}
