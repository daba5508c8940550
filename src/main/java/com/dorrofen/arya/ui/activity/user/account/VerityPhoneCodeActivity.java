/*
 * Verifies an SMS code sent to a new phone number as part of changing the account's phone. It
 * needs new_Phone and old_Phone extras and closes at once if either is missing or empty. A
 * 60-second countdown locks the resend button; it starts in initData and restarts after each
 * successful resend. The presenter makes the requests and reports back through verityOldPhone for
 * a resend, verityStatus when the code is accepted, and getError. On success the screen opens
 * login, finishes, and posts a blank UserBean and a ChangePhoneBean on EventBus.
 */
package com.dorrofen.arya.ui.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.setting.ChangePhoneBean;
import com.dorrofen.arya.ui.activity.user.account.mvp.VerityPhoneCodePresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.VerityPhoneCodeView;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.base.widget.VerifyEditText.VerifyEditText;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;

public class VerityPhoneCodeActivity extends BaseMvpActivity<VerityPhoneCodeView, VerityPhoneCodePresenter> implements VerityPhoneCodeView, View.OnClickListener {

    private Activity mActivity;
    private TitleBar mTitle;
    private TextView mPhone;
    private VerifyEditText mHomepagenewPnoneCode;
    private TextView mHomepagenewPhoneCodeBtn;
    private TextView mTeNext;
    private CountDownTimer countTimer;
    private String newPhone;
    private String oldPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs initView after the base onCreate; listeners are reattached and initListener's null
        // check reuses any timer already built.
        initView();
    }

    @Override
    protected int getLayoutId() {
        // Reads the extras before anything else; finish() only schedules the close, so the layout
        // is still returned and setup continues.
        initIntent();
        mActivity = this;
        return R.layout.activity_setting_forget_phone_code;
    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent.hasExtra("new_Phone")){
            newPhone = intent.getStringExtra("new_Phone");
        }
        if(intent.hasExtra("old_Phone")){
            oldPhone = intent.getStringExtra("old_Phone");
        }

        // Either extra missing or empty counts as invalid, e.g. new_Phone set but old_Phone
        // absent.
        if(TextUtils.isEmpty(newPhone) || TextUtils.isEmpty(oldPhone)){
            ToastUtil.showShortToast("非法的调用");
            finish();
        }
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mPhone = (TextView) findViewById(R.id.phone);
        mHomepagenewPnoneCode = (VerifyEditText) findViewById(R.id.homepagenew_pnone_code);
        mHomepagenewPhoneCodeBtn = (TextView) findViewById(R.id.homepagenew_phone_code_btn);
        mHomepagenewPhoneCodeBtn.setOnClickListener(this);
        mTeNext = (TextView) findViewById(R.id.te_next);
        mTeNext.setOnClickListener(this);
        mTitle.setTitle("验证手机号码");
        mTitle.setLeftClickFinish(mActivity);
        initListener();
    }

    @Override
    protected void initData() {
        // Starts the countdown on entry as if a code was just sent; countTimer must already exist,
        // which initView's call to initListener provides.
        countTimer.start();
        mHomepagenewPhoneCodeBtn.setEnabled(false);
        mHomepagenewPhoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
        mPhone.setText(String.format("验证码已通过短信发送至：%s",StringUtil.replacePhone(newPhone)));
    }

    private void initListener() {
        if (countTimer == null) {
            // 60000 ms in 1000 ms ticks; the label uses integer division, so 59400 ms left shows
            // "重新获取 59".
            countTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mHomepagenewPhoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
                    mHomepagenewPhoneCodeBtn.setText("重新获取 " + millisUntilFinished / 1000);
                    mHomepagenewPhoneCodeBtn.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    mHomepagenewPhoneCodeBtn.setText("重新获取");
                    mHomepagenewPhoneCodeBtn.setEnabled(true);
                    mHomepagenewPhoneCodeBtn.setTextColor(getResources().getColor(R.color.common_color_theme));
                    // Once the countdown ends, the button is enabled again and switched back to
                    // the theme color.
                    countTimer.cancel();
                }
            };
        }
    }

    @Override
    public void getError(String msg) {
        // Shared failure path for both the resend and the verify request.
        ToastUtil.showShortToast(msg);
        WaitUtil.dismissDlg();
    }

    @Override
    public VerityPhoneCodePresenter createPresenter() {
        return new VerityPhoneCodePresenter(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepagenew_phone_code_btn:
                //获取验证码
                getCodeFun();
                break;
            case R.id.te_next:
                // Only trimmed, with no length or emptiness check; the code is sent together with
                // newPhone.
                String code = mHomepagenewPnoneCode.getContent().toString().trim();
                WaitUtil.showWaitDialog();
                getPresenter().verityPhoneCode(newPhone,code);
                break;
        }
    }

    private void getCodeFun(){
        WaitUtil.showWaitDialog();
        // Resend passes both numbers; a successful reply comes back in verityOldPhone below, which
        // restarts the countdown.
        getPresenter().verityOldPhone(newPhone,oldPhone,"1");
    }

    @Override
    public void verityOldPhone() {
        WaitUtil.dismissDlg();
        // Restarts the 60-second lock only after the server confirms the resend, so a failed
        // request leaves the button enabled.
        countTimer.start();
        mHomepagenewPhoneCodeBtn.setEnabled(false);
        mHomepagenewPhoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
    }

    @Override
    public void verityStatus() {
        ToastUtil.showShortToast("手机号更换成功,请重新登录");
        startActivity(new Intent(mActivity,UserLoginActivity.class));
        finish();
        // Posted after finish(), which only schedules the close, so both events still go out while
        // this screen is closing.
        EventBus.getDefault().post(new UserBean());
        // Settings, still open below, closes on it.
        EventBus.getDefault().post(new ChangePhoneBean());
    }
}
