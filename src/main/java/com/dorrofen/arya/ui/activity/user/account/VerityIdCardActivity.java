/*
 * Screen that collects a name and an ID-card number and submits them through
 * UserBindingNewPhonePresenter, then opens UserNewAndOldPhoneActivity and closes itself on
 * success. Of the view callbacks it implements, only submitStatus and getError act; the others are
 * empty. Submitting shows a wait dialog that whichever of those two callbacks runs then dismisses.
 */
package com.dorrofen.arya.ui.activity.user.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.user.account.mvp.binding.UserBindingNewPhonePresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.binding.UserBindingNewPhoneView;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.wallet.R;

public class VerityIdCardActivity extends BaseMvpActivity<UserBindingNewPhoneView, UserBindingNewPhonePresenter> implements UserBindingNewPhoneView,
        View.OnClickListener {

    public static final String TOKEN = "TOKEN";
    private TitleBar mTitle;
    private Activity mActivity;
    private LinearLayout mVerificationBankCard;
    private EditText mIdCardName;
    private LinearLayout mVerificationIdCard;
    private EditText mIdCardNum;
    private TextView mTeNext;

    @Override
    protected int getLayoutId() {
        // mActivity is assigned here and later used by initView and createPresenter.
        mActivity = this;
        return R.layout.activity_verity_id_card;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mVerificationBankCard = (LinearLayout) findViewById(R.id.verification_bank_card);
        mIdCardName = (EditText) findViewById(R.id.id_card_name);
        mVerificationIdCard = (LinearLayout) findViewById(R.id.verification_id_card);
        mIdCardNum = (EditText) findViewById(R.id.id_card_num);
        mTeNext = (TextView) findViewById(R.id.te_next);
        // The title's back action finishes this screen via mActivity.
        mTitle.setTitle("验证身份证号码").setLeftClickFinish(mActivity);
        mTeNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindingEmailStatus(boolean b) {

    }

    @Override
    public void sendCode(SmsCaptchaResponse response, boolean showWaitDialog) {

    }

    @Override
    public void verityOldPhone() {

    }

    /**
     * Success callback: replaces this screen with the phone-change screen, so pressing back there
     * does not return here.
     */
    @Override
    public void submitStatus() {
        WaitUtil.dismissDlg();
        startActivity(new Intent(mActivity,UserNewAndOldPhoneActivity.class));
        finish();

    }

    /**
     * Failure callback: dismisses the wait dialog and keeps the entered values so the user can
     * retry.
     */
    @Override
    public void getError(String msg) {
        WaitUtil.dismissDlg();
        ToastUtil.showShortToast(msg);
    }

    @Override
    public UserBindingNewPhonePresenter createPresenter() {
        return new UserBindingNewPhonePresenter(mActivity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.te_next:
                String trim = mIdCardName.getText().toString().trim();
                // Only emptiness is checked here; the number is trimmed and upper-cased, so
                // "12345x" is submitted as "12345X".
                String idCard = mIdCardNum.getText().toString().trim().toUpperCase();
                if(TextUtils.isEmpty(trim)){
                    ToastUtil.showShortToast("请输入姓名");
                    return;
                }
                if(TextUtils.isEmpty(idCard)){
                    ToastUtil.showShortToast("请输入身份证号");
                    return;
                }
                // The wait dialog stays up until submitStatus or getError is called.
                WaitUtil.showWaitDialog();
                getPresenter().submitNameIdCard(trim,idCard);
                break;
        }

    }
}
