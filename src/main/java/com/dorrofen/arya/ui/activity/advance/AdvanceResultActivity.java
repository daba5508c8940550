/*
 * Shows the authorized advance balance once opening succeeds, then routes the user to the next
 * screen on the way out. init takes a first auth response from the "ADVANCE_PARAM" extra and shows
 * its balance. initData then asks for the wallet balance and an auth query, tagged with this
 * class's hash code. The matching UserAuthResult arrives over EventBus on the main thread and
 * replaces both the stored response and the balance text. The title's right button, the action
 * text and the back key all call myStartActivity, which reads flags from the stored response to
 * pick the next screen, then finishes.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.UserAuthResult;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvanceResultActivity extends NewBaseActivity implements View.OnClickListener {

    MvpAdvanceSalaryUserAuthResponse authResult;

    private TitleBar mTitle;
    private TextView mAdvanceSalaryTv;
    private TextView mAdvanceActionTv;
    private Activity mActivity;

    @Override
    protected int getLayoutId() {
        // EventBus registration happens here, before the views are built, and the isRegistered
        // guard stops a second registration if this runs again; onDestroy unregisters.
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_review_commit_contacts_result_page");
        return R.layout.activity_adance_result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        if (intent.hasExtra("ADVANCE_PARAM")) {
            authResult = intent.getParcelableExtra("ADVANCE_PARAM");
            // The "%s" format turns the balance into text whatever its type, and a null balance is
            // shown as the word "null".
            String balance = String.format("%s", authResult.getAuthBalance());
            mAdvanceSalaryTv.setText(balance);
        }
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setLeftSideVisible(View.GONE);
        mTitle.setTitle("开通成功");
        mTitle.setRightTextButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity();
            }
        })
        ;
        mTitle.setOnClickListener(this);
        mAdvanceSalaryTv = findViewById(R.id.advance_salary_tv);
        mAdvanceActionTv = findViewById(R.id.advance_action_tv);
        mAdvanceActionTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        WageModuleMgr.getInstance().getBalance();
        // The class hash code is passed as a tag, and onEventMainThread drops any UserAuthResult
        // whose _type differs, so answers to other screens' queries are ignored here.
        AdvanceModuleMgr.getInstance().authQuery(AdvanceResultActivity.class.hashCode());
    }

    @Override
    public void onClick(View view) {
        if (R.id.advance_action_tv == view.getId()) {
            UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_review_to_advacen_click");
            myStartActivity();
        }
    }

    private void myStartActivity() {

        // A next screen opens only when the contact message status and the real-name flag both
        // equal "1". Then, if the binding and open-wallet flags are also both "1", AdvanceActivity
        // gets the stored response; otherwise AdvanceNnderReviewActivity opens. Example: all four
        // are "1" → AdvanceActivity; binding "0" → under-review screen.
        if ("1".equals(authResult.getContactMessageStatus()) && "1".equals(authResult.getIsRealName())) {
            if ("1".equals(authResult.getBindingcropStatus()) && "1".equals(authResult.getIsOpenWallet())) {

                Intent intent2 = new Intent(mActivity, AdvanceActivity.class);
                intent2.putExtra("ADVANCE_PARAM", authResult);
                startActivity(intent2);

            } else {
                Intent intent2 = new Intent(mActivity, AdvanceNnderReviewActivity.class);
                startActivity(intent2);
            }
        }
        // The UserBean is posted and this screen is finished in every case, even when the flags
        // open no new screen.
        EventBus.getDefault().post(new UserBean());
        mActivity.finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then myStartActivity may start another screen and
        // finishes this one.
        myStartActivity();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAuthResult responseResult) {
        UIUtil.dismissDlg();
        if (AdvanceResultActivity.class.hashCode() != responseResult._type) {
            return;
        }
        if (UIUtil.showHttpException(mActivity, responseResult)) {
            return;
        }
        // On code "1000", the fresh response replaces authResult, so a later myStartActivity
        // routes by the updated flags. On any other code, a blank message gives a generic network
        // toast and a non-blank one gives an error popup.
        if (responseResult != null && "1000".equals(responseResult.getCode())) {
            authResult = responseResult.getResult();
            String balance = String.format("%s", authResult.getAuthBalance());
            mAdvanceSalaryTv.setText(balance);
        } else {
            if (StringUtil.isBlank(responseResult.msg)) {
                UIUtil.showToast(mActivity, "网络错误,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, responseResult.msg);
            }
        }
    }

}
