/*
 * Lets the user choose how to prove identity after forgetting the pay password: by bank card or by
 * SMS code. Each choice shows a wait dialog and sends a WageModuleMgr request. The replies return
 * through EventBus handlers filtered by _type: 3 for the card list and 1 for the user name. A
 * non-empty card list opens SettingForgetBankCardActivity, and a non-blank user name opens
 * SettingForgetPhoneCodeActivity. Otherwise a dialog offers to bind a card. The JUMP_TYPE string
 * received here is passed on to the chosen next screen.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.UserNameResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置支付密码~~忘记密码 选择验证方式界面
 */
public class SettingForgetVerifiWayActivity extends NewArrayBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar title;
    private LinearLayout verificationBankCard, verificationIdCard;
    /**
     * Replaced in intIntent by the JUMP_TYPE extra, which is null when absent. Comparisons put the
     * literal first, so null is handled.
     */
    private String activityName = "";

    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        // Must run before the INPUTPWDRWDIALOG check because it sets activityName.
        intIntent();
        if ("INPUTPWDRWDIALOG".equals(activityName)) {
            addActivity(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_choose_find_pay_pwd_way_page");
        return R.layout.activity_setting_forget_verifi_way;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors getLayoutId: removeActivity runs only when addActivity did.
        if ("INPUTPWDRWDIALOG".equals(activityName)) {
            removeActivity(this);
        }
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        verificationBankCard = (LinearLayout) findViewById(R.id.verification_bank_card);
        verificationBankCard.setOnClickListener(this);
        verificationIdCard = (LinearLayout) findViewById(R.id.verification_id_card);
        verificationIdCard.setOnClickListener(this);
        title.setTitle("选择验证方式");
        title.setLeftClickFinish(mActivity);
    }

    @Override
    protected void initData() {
    }

    private void intIntent() {
        Intent intent = getIntent();
        activityName = intent.getStringExtra("JUMP_TYPE");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verification_bank_card) {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_forget_bank_click");
            UIUtil.showWaitDialog(mActivity);
            // Tag 3 is what the WalletBankCardResponse handler checks before navigating.
            WageModuleMgr.getInstance().getBankCardInfo(0, 3);
        } else if (id == R.id.verification_id_card) {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_forget_sms_click");
            UIUtil.showWaitDialog(mActivity);
            // Tag 1 is what the UserNameResponse handler checks before navigating.
            WageModuleMgr.getInstance().getUserName(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse result) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, result)) {
            return;
        }
        if (null == result || !"1000".equals(result.code)) {
            if (StringUtil.isBlank(result.msg)) {
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, result.msg);
            }
            return;
        }
        // Only tag-3 replies navigate. This screen is not finished, so back returns here to pick
        // another way.
        if (result._type == 3) {
            if (result.getResult() != null && result.getResult().size() > 0) {
                Intent intentCard = new Intent(mActivity, SettingForgetBankCardActivity.class);
                intentCard.putExtra("JUMP_TYPE", activityName);
                startActivity(intentCard);
            } else {
                jumpBindCard("您还未绑定任何银行卡");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserNameResponse result) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, result)) {
            return;
        }
        if (null == result || !"1000".equals(result.code)) {
            if (StringUtil.isBlank(result.msg)) {
                UIUtil.showToast(mActivity, "网络错误,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, result.msg);
            }
            return;
        }
        if (result._type == 1) {
            if (result.getResult() != null) {
                // A blank user name is treated like a missing result: the user is asked to bind a
                // card first.
                if (StringUtil.isBlank(result.getResult().getUserName())) {
                    jumpBindCard(" 您还未有身份信息，绑定一张银行卡即可完成身份认证");
                } else {
                    Intent intent = new Intent(mActivity, SettingForgetPhoneCodeActivity.class);
                    intent.putExtra("JUMP_TYPE", activityName);
                    startActivity(intent);
                }
            } else {
                jumpBindCard(" 您还未有身份信息，绑定一张银行卡即可完成身份认证");
            }
        }

    }

    private void jumpBindCard(String msg) {
        // The cancel listener does nothing itself. Only the confirm button starts an action.
        NewConfirmDialog confirmDialog = new NewConfirmDialog(mActivity, msg, "取消", "前去绑定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the card-binding screen without the JUMP_TYPE extra.
                Intent intent = new Intent();
                intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                startActivity(intent);
            }
        });
        confirmDialog.show();
    }

}
