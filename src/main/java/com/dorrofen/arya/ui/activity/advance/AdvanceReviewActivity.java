/*
 * Runs the advance review step, in which the user confirms with a pay password before filling in
 * personal details. The next button acts according to step, which starts at 3 and so opens the
 * password dialog. Values 1 and 2 open bank-card or enterprise binding prompts instead. A password
 * entered while logged in is sent through AdvanceModuleMgr.submitContactVailPwd. The answer comes
 * back as an AdvanceReviewPwdRequest over EventBus, and on success AdvanceWritePersonActivity is
 * started for a result with the auth response and a password token. When that screen returns data,
 * the data becomes this activity's intent and init reads the auth response again.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceReviewPwdRequest;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;
import com.dorrofen.arya.ui.fragment.dlg.InputPublicPayPwdDialog;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预支审核
 */

public class AdvanceReviewActivity extends NewArrayBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    TitleBar mTitle;

    //下一步
    TextView mTeNext;

    /**
     * Selects what the next button does: 1 shows the bank-card binding prompt, 2 the enterprise
     * binding prompt, 3 the password dialog, and any other value does nothing.
     */
    private int step = 3;

    private MvpAdvanceSalaryUserAuthResponse authResult;
    /**
     * Tags the request to AdvanceWritePersonActivity. In onActivityResult this field has the same
     * name as the parameter, so it must be read as this.requestCode.
     */
    private int requestCode = 2000;
    private InputPublicPayPwdDialog publicPayPwdDialog;
    /**
     * Intent extra key for the password token. It is public, so other classes can use the same
     * key.
     */
    public static final String TOKEN_PARAM = "TOKEN_PARMA";

    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        // Adds this screen to the base class's activity list; onDestroy removes it again, together
        // with the EventBus registration.
        addActivity(mActivity);
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advane_review_page");
        return R.layout.activity_advance_review;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
        removeActivity(mActivity);
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setOnClickListener(this);
        mTitle.setTitle("预支工资");
        mTitle.setLeftClickFinish(mActivity);
        mTeNext = (TextView) findViewById(R.id.te_next);
        mTeNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        if (intent.hasExtra("ADVANCE_PARAM")) {
            authResult = intent.getParcelableExtra("ADVANCE_PARAM");
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.te_next == view.getId()) {
            if (step == 1) {
                showDialog("绑定一张银行卡,进行实名认证", "立即绑定");
            } else if (step == 2) {
                showDialogBindCorp("请先绑定企业","立即绑定");
            } else if (step == 3) {
                //提交审核
                showEditDialog();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data for request code 2000 counts. setIntent swaps in the returned
        // intent so init reads its "ADVANCE_PARAM"; if that extra is missing, authResult keeps its
        // old value.
        if (this.requestCode == requestCode&&data!=null) {
            setIntent(data);
            //复用刷新
            init();

        }
    }

    /**
     * 提交密码
     */
    public void showEditDialog() {
        // One dialog instance is reused. An existing dialog is dismissed before it is shown again,
        // and the isAdded check stops the fragment from being added twice. The callback is set
        // again after each show and replaces the previous one.
        if (publicPayPwdDialog != null) {
            publicPayPwdDialog.dismiss();
        } else {
            publicPayPwdDialog = new InputPublicPayPwdDialog();
        }
        if (!publicPayPwdDialog.isAdded())
            publicPayPwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        publicPayPwdDialog.setBackPwd(new InputPublicPayPwdDialog.BackPwd() {
            @Override
            public void passWd(String pwd) {

                // Login is checked when the password is submitted, not when the dialog opens. If
                // the user is not logged in, no request is sent and the login prompt is shown
                // instead.
                if (UserManger.getInstance().isLogin()) {
                    //请求网络――校验支付密码
                    UIUtil.showWaitDialog(mActivity);
                    AdvanceModuleMgr.getInstance().submitContactVailPwd(pwd);
                } else {
                    showDialogLogin("您未登录,请先登录", "立即登录");
                }


            }
        });
    }

    /**
     * Returns true after showing the not-logged-in notice, and false when a user is logged in.
     */
    private boolean jumpLoginToast() {
        if (!UserManger.getInstance().isLogin()) {
            UIUtil.showNotLogin(mActivity);
            return true;
        }
        return false;
    }

    /**
     * 弹出登录提示框
     */
    private void showDialogLogin(String title, String rightTitle) {
        // The cancel listener is empty, so cancelling does only what NewConfirmDialog does on its
        // own.
        new NewConfirmDialog(mActivity, title, "取消", rightTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, UserLoginActivity.class);
                startActivity(intent);
            }
        }).show();
    }

    private void showDialog(String title, String rightTitle) {
        // This overload also passes color resources for the cancel button and the confirm button.
        new NewConfirmDialog(mActivity, title, "取消", rightTitle, R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                startActivity(intent);
            }
        }).show();
    }

    private void showDialogBindCorp(String title, String rightTitle) {

        /**
         * 弹出提示框
         */

        new NewConfirmDialog(mActivity, title, "取消", rightTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, EnterpriseScanActivity.class);
                startActivity(intent);
            }
        }).show();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceReviewPwdRequest responseResult) {
        UIUtil.dismissDlg();
        // If showHttpException reports and handles an HTTP failure, nothing else is done.
        if (UIUtil.showHttpException(mActivity, responseResult)) {
            return;
        }
        // Success needs code "1000" and a non-null result. Only then is the dialog dismissed, and
        // the stored auth response and the returned password token are passed on.
        if ("1000".equals(responseResult.code) && responseResult.getResult() != null) {
            publicPayPwdDialog.dismiss();
            Intent intent = new Intent(mActivity, AdvanceWritePersonActivity.class);
            intent.putExtra("ADVANCE_PARAM", authResult);
            intent.putExtra(TOKEN_PARAM, responseResult.getResult().getPasswordToken());
            startActivityForResult(intent,requestCode);
        } else {
            // The fallback network message is used unless the server sent a non-empty msg.
            String msg = "网络错误,请检查您的网络";
            if (!TextUtils.isEmpty(responseResult.msg)) {
                msg = responseResult.msg;
            }
            // If the result or its wallet-password part is missing, only a toast is shown and the
            // dialog stays open.
            AdvanceReviewPwdRequest.ResultBean result = responseResult.getResult();
            if (result == null) {
                UIUtil.showToast(mActivity, msg);
                return;
            }
            WalletVeriResponse walletPassword = result.getWalletPassword();
            if (walletPassword == null) {
                UIUtil.showToast(mActivity, msg);
                return;
            }

            // The dialog stays open and handles the check outcome itself through
            // vaildSuccessOrFail, using the WalletVeriResponse.
            publicPayPwdDialog.vaildSuccessOrFail(walletPassword);


        }
    }
}
