package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceContactsSaveResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 预支审核: the emergency contact (name and mobile) of the advance review, opened by
 * AdvanceReviewActivity after the pay password check with the auth state ("ADVANCE_PARAM") and the
 * password token (AdvanceReviewActivity.TOKEN_PARAM). The contact and token are saved
 * (saveMobileContacts); then the advance flow goes on to AdvanceResultActivity and the review
 * screens close.
 */
public class AdvanceWritePersonActivity extends NewArrayBaseActivity implements View.OnClickListener {

    /**
     * This screen is both the EventBus subscriber and the key in the shared activity list, so
     * register, unregister, addActivity and removeActivity all use this one reference.
     */
    private Activity mActivity;
    private TitleBar mTitle;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mTeNext;

    private MvpAdvanceSalaryUserAuthResponse authResult;
    private String passwordToken;
    /**
     * The name and phone that were sent are kept here, so the reply handler forwards exactly what
     * was saved even if the fields are edited while the request runs.
     */
    private String contactName;
    private String contactPhone;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        // Registering here, before the layout is set, means replies can reach onEventMainThread
        // from the start. The guard matters because EventBus throws on a second register of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        // Kept in the shared list so the whole review flow closes together on success.
        addActivity(mActivity);
        return R.layout.activity_advance_write_person;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a closed screen gets no more replies and finishAll no longer reaches it.
        EventBus.getDefault().unregister(mActivity);
        removeActivity(mActivity);
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("紧急联系人");
        mTitle.setLeftClickFinish(mActivity);
        mNameEt = (EditText) findViewById(R.id.advance_person_name_et);
        mPhoneEt = (EditText) findViewById(R.id.advance_person_phone_et);
        mTeNext = (TextView) findViewById(R.id.te_next);
        mTeNext.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        if (intent.hasExtra("ADVANCE_PARAM")) {
            authResult = intent.getParcelableExtra("ADVANCE_PARAM");
        }
        if (intent.hasExtra(AdvanceReviewActivity.TOKEN_PARAM)) {
            passwordToken = intent.getStringExtra(AdvanceReviewActivity.TOKEN_PARAM);
        }
        // A contact saved before is shown again so it can be kept or changed.
        if (authResult != null) {
            if (!StringUtil.isBlank(authResult.getEmergencyUserName())) {
                mNameEt.setText(authResult.getEmergencyUserName());
            }
            if (!StringUtil.isBlank(authResult.getEmergencyPhoneNo())) {
                mPhoneEt.setText(authResult.getEmergencyPhoneNo());
            }
        }
    }

    @Override
    protected void initData() {
        // Everything needed comes with the intent; the contact is only sent on submit.
    }

    @Override
    public void onClick(View v) {
        if (R.id.te_next == v.getId()) {
            submit();
        }
    }

    private void submit() {
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            UIUtil.showToast(mActivity, "请输入联系人姓名");
            return;
        }
        if (!StringUtil.isMobileNumber(phone)) {
            UIUtil.showToast(mActivity, "请输入正确的联系人手机号");
            return;
        }
        // The cached user is needed to reject the user's own phone number as the contact.
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (user == null) {
            UIUtil.showNotLogin(mActivity);
            return;
        }
        if (phone.equals(user.getPhone())) {
            UIUtil.showToast(mActivity, "紧急联系人不能是本人");
            return;
        }
        if (StringUtil.isBlank(passwordToken)) {
            // The token only comes from the password check on the review screen.
            UIUtil.showToast(mActivity, "请先验证支付密码");
            // Closing returns the user to the screen below, where the password check produces a
            // token.
            finish();
            return;
        }
        // These are stored before the request so the success branch can copy them into authResult.
        contactName = name;
        contactPhone = phone;
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "emergencyUserName", name);
        StringUtil.jsonObjectAddPram(object, "emergencyPhoneNo", phone);
        StringUtil.jsonObjectAddPram(object, "passwordToken", passwordToken);
        // The wait dialog is dismissed in onEventMainThread. AdvanceApi posts a bean on failure
        // too, so the dialog always gets closed.
        UIUtil.showWaitDialog(mActivity);
        AdvanceModuleMgr.getInstance().saveMobileContacts(object.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceContactsSaveResponse response) {
        // The dialog is dismissed first so that every return path below leaves it closed.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        if ("1000".equals(response.code)) {
            // authResult is null when the intent carried no ADVANCE_PARAM.
            if (authResult == null) {
                authResult = new MvpAdvanceSalaryUserAuthResponse();
            }
            authResult.setEmergencyUserName(contactName);
            authResult.setEmergencyPhoneNo(contactPhone);
            authResult.setContactMessageStatus("1");
            Intent intent = new Intent(mActivity, AdvanceResultActivity.class);
            intent.putExtra("ADVANCE_PARAM", authResult);
            startActivity(intent);
            // Closes this screen and the review screen under it.
            finishAll();
        } else if (StringUtil.isBlank(response.msg)) {
            // A failure bean from AdvanceApi has no msg, so it ends up here as a network error.
            UIUtil.showToast(mActivity, "网络错误,请检查网络");
        } else {
            UIUtil.showErrorPop(mActivity, response.msg);
        }
    }
}
