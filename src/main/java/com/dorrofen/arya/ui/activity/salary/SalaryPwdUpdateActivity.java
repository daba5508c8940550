package com.dorrofen.arya.ui.activity.salary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.salary.api.SalaryModuleMgr;
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryPdUpdateResponse;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.user.api.bean.SmsCaptchaResponse;
import com.dorrofen.arya.utils.SmsCodeCountDownTimer;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.Utils;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改薪资密码 (from SalaryPwdActivity when a salary password is set): an SMS code to the account
 * phone, then the new 4-digit password twice. On success the MD5 of the new password is stored in
 * UserBean.pd (cache and DB), which SalaryPwdInputActivity checks locally.
 */
public class SalaryPwdUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * SMS type "4" (修改密码) of UserApi.getSmsCaptcha; replies of other screens carry another
     * sourceType.
     */
    private static final String SMS_TYPE = "4";
    /**
     * confirm compares only the length against this value, after trimming.
     */
    private static final int PWD_LENGTH = 4;

    private Activity mActivity;
    private TitleBar mTitleBar;
    private TextView phoneView;
    private EditText codeEdit;
    private TextView codeBtn;
    private EditText pwdEdit;
    private EditText confirmEdit;
    private TextView confirmBtn;
    private SmsCodeCountDownTimer countTimer;
    /**
     * Stays "" when nobody is logged in, which makes the code button do nothing.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_pwd_update);
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so replies arriving after the screen closes are not delivered to it.
        EventBus.getDefault().unregister(this);
        if (countTimer != null) {
            // Cancelled so the countdown stops updating codeBtn after the activity is gone.
            countTimer.cancel();
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitleBar.setTitle("修改薪资密码");
        mTitleBar.setLeftClickFinish(mActivity);
        phoneView = (TextView) findViewById(R.id.salarypwdupdate_phone_tv);
        codeEdit = (EditText) findViewById(R.id.salarypwdupdate_code_et);
        codeBtn = (TextView) findViewById(R.id.salarypwdupdate_code_btn);
        pwdEdit = (EditText) findViewById(R.id.salarypwdupdate_pwd_et);
        confirmEdit = (EditText) findViewById(R.id.salarypwdupdate_confirm_et);
        confirmBtn = (TextView) findViewById(R.id.salarypwdupdate_confirm_btn);
        codeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The timer drives codeBtn. start runs before the request and stopAndReset on a failed
        // reply, so the user can try again.
        countTimer = new SmsCodeCountDownTimer(codeBtn);
    }

    private void initData() {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        // Without a cached user and phone there is nobody to send the code to, so the screen
        // closes.
        if (user == null || StringUtil.isBlank(user.getPhone())) {
            UIUtil.showToast(mActivity, "您还没有登录,请先登录");
            finish();
            return;
        }
        phone = user.getPhone();
        // Only a masked form of the number is displayed; the full number is sent with the
        // requests.
        phoneView.setText(String.format("验证码将发送至：%s", StringUtil.replacePhone(phone)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.salarypwdupdate_code_btn) {
            if (StringUtil.isBlank(phone)) {
                return;
            }
            // The countdown starts at once rather than on the reply, so the button cannot be
            // tapped again while the request is running.
            countTimer.start();
            UIUtil.showWaitDialog(mActivity);
            UserModuleMgr.getInstance().getSmsCaptcha(phone, SMS_TYPE);
        } else if (id == R.id.salarypwdupdate_confirm_btn) {
            confirm();
        }
    }

    private void confirm() {
        String code = codeEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        String confirmPwd = confirmEdit.getText().toString().trim();
        // The checks run in order and stop at the first failure: the code, then the length, then
        // the match, each with its own toast.
        if (StringUtil.isEmpty(code)) {
            UIUtil.showToast(mActivity, "请输入验证码");
            return;
        }
        if (pwd.length() != PWD_LENGTH) {
            UIUtil.showToast(mActivity, "请输入4位数字密码");
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            UIUtil.showToast(mActivity, "两次密码输入不一致");
            return;
        }
        UIUtil.showWaitDialog(mActivity, "保存中");
        // The arguments are phone, new password and code, in that order. The wait dialog is closed
        // in the SalaryPdUpdateResponse handler.
        SalaryModuleMgr.getInstance().salaryUpdatePwd(phone, pwd, code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmsCaptchaResponse response) {
        // Every registered screen receives this event. The filter comes before dismissDlg, so a
        // reply meant for another screen neither closes the dialog nor shows a toast here.
        if (response == null || !SMS_TYPE.equals(response.sourceType)) {
            return;
        }
        UIUtil.dismissDlg();
        // "1000" is the success code, compared as text.
        if ("1000".equals(response.code)) {
            UIUtil.showToast(mActivity, "亲，验证码发送成功");
        } else {
            // Resetting the countdown lets the user request another code right away.
            countTimer.stopAndReset();
            UIUtil.showToast(mActivity, StringUtil.isEmpty(response.msg) ? "亲，验证码发送失败" : response.msg);
        }
    }

    /**
     * 修改薪资密码返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SalaryPdUpdateResponse response) {
        UIUtil.dismissDlg();
        // When showHttpException returns true, the reply is not processed further.
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        if (response == null) {
            return;
        }
        if ("1000".equals(response.code)) {
            UIUtil.showToast(mActivity, "薪资密码修改成功");
            // The cached user is read again here, and the new value is written to both the cache
            // and the database.
            UserBean user = UserCacheUtils.getUser("user_bean_key");
            if (user != null) {
                // Stores the MD5 of the pd the reply carries.
                user.setPd(Utils.md5(response.pd));
                UserCacheUtils.set("user_bean_key", user);
                UserDbManger.getInstance().insert(user);
            }
            // The screen closes only on success; on failure the form stays filled so the user can
            // retry.
            finish();
        } else {
            UIUtil.showToast(mActivity, StringUtil.isEmpty(response.msg) ? "薪资密码修改失败" : response.msg);
        }
    }
}
