package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceOrderSaveResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceReviewPwdRequest;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.activity.advance.bean.AdvanceDetailRefresh;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;
import com.dorrofen.arya.ui.fragment.dlg.InputPublicPayPwdDialog;
import com.dorrofen.arya.utils.CashierInputFilter;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;

/**
 * 申请预支 (from AdvanceActivity when at least 100 is available). The user enters the amount
 * (100 up to the available quota); the pay password is checked
 * (submitContactVailPwd) and its token sent with the application (orderSave). A successful
 * application goes on to AdvanceApplyResultActivity.
 */
public class AdvanceApplyInfoActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * The smallest amount that can be advanced, as AdvanceActivity requires before opening this
     * screen.
     */
    private static final BigDecimal MIN_APPLY_MONEY = new BigDecimal(100);

    private Activity mActivity;
    private TitleBar mTitle;
    private TextView mAuthBalanceTv;
    private EditText mApplyMoneyEt;
    private TextView mRepayNoteTv;
    private TextView mTeNext;

    private MvpAdvanceSalaryUserAuthResponse authResult;
    private InputPublicPayPwdDialog publicPayPwdDialog;
    /**
     * The amount being applied for, kept between the password check and the application.
     */
    private String applyMoney;
    /**
     * True from the password check request until its reply, so password replies meant for the
     * review screen are not taken for this one.
     */
    private boolean isCheckingPwd = false;

    @Override
    protected int getLayoutId() {
        // Registered before any request can be sent, so no reply is missed. Registering the same
        // subscriber twice makes EventBus throw, hence the isRegistered check.
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        return R.layout.activity_advance_apply_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, replies to requests still running no longer reach the closed screen.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("申请预支");
        mTitle.setLeftClickFinish(mActivity);
        mAuthBalanceTv = (TextView) findViewById(R.id.advance_apply_balance_tv);
        mApplyMoneyEt = (EditText) findViewById(R.id.advance_apply_money_et);
        mRepayNoteTv = (TextView) findViewById(R.id.advance_apply_repay_note_tv);
        mTeNext = (TextView) findViewById(R.id.te_next);
        mApplyMoneyEt.setFilters(new InputFilter[]{new CashierInputFilter()});
        mTeNext.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        // authResult stays null when the extra is absent; the check below handles that.
        if (intent.hasExtra(AdvanceActivity.REPAYMENT_PARAM)) {
            authResult = intent.getParcelableExtra(AdvanceActivity.REPAYMENT_PARAM);
        }
        // Without the quota from AdvanceActivity nothing can be checked, so the screen closes.
        if (authResult == null) {
            UIUtil.showToast(mActivity, "获取预支额度失败");
            finish();
            // finish does not end this method. Without the return the lines below would read the
            // null authResult.
            return;
        }
        mAuthBalanceTv.setText(String.format("可预支额度 %s 元", authResult.getAuthBalance()));
        mApplyMoneyEt.setHint(String.format("最低100元，最高%s元", authResult.getAuthBalance()));
        // A blank repay note falls back to the default text.
        if (StringUtil.isBlank(authResult.getRepayNote())) {
            mRepayNoteTv.setText("发薪日自动扣款");
        } else {
            mRepayNoteTv.setText(authResult.getRepayNote());
        }
    }

    @Override
    protected void initData() {
        // The quota comes with the intent; nothing is loaded until the user applies.
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.te_next) {
            apply();
        }
    }

    private void apply() {
        String money = mApplyMoneyEt.getText().toString().trim();
        // Empty input is rejected before any parsing.
        if (StringUtil.isEmpty(money)) {
            UIUtil.showToast(mActivity, "请输入预支金额");
            return;
        }
        BigDecimal applyValue = StringUtil.string2BigDecimal(money);
        // BigDecimal.compareTo ignores scale, so "100.00" passes just like "100".
        if (applyValue.compareTo(MIN_APPLY_MONEY) < 0) {
            UIUtil.showToast(mActivity, "预支金额不能少于100元");
            return;
        }
        // The quota goes through String.valueOf, so it is compared by its printed digits whatever
        // type it has. Only a larger amount is refused; an amount equal to the quota passes.
        if (applyValue.compareTo(new BigDecimal(String.valueOf(authResult.getAuthBalance()))) > 0) {
            UIUtil.showToast(mActivity, "预支金额不能超过可预支额度");
            return;
        }
        // The typed text, not the parsed value, is what orderSave later sends.
        applyMoney = money;
        showEditDialog();
    }

    /**
     * 输入支付密码, as on the review screen.
     */
    private void showEditDialog() {
        // One dialog instance is kept and reused across taps on next.
        if (publicPayPwdDialog != null) {
            publicPayPwdDialog.dismiss();
        } else {
            publicPayPwdDialog = new InputPublicPayPwdDialog();
        }
        if (!publicPayPwdDialog.isAdded())
            publicPayPwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        // The callback only starts the check. The reply arrives later as an
        // AdvanceReviewPwdRequest event.
        publicPayPwdDialog.setBackPwd(new InputPublicPayPwdDialog.BackPwd() {
            @Override
            public void passWd(String pwd) {
                UIUtil.showWaitDialog(mActivity);
                isCheckingPwd = true;
                AdvanceModuleMgr.getInstance().submitContactVailPwd(pwd);
            }
        });
    }

    /**
     * Reply to the password check: its passwordToken goes with the application.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceReviewPwdRequest responseResult) {
        if (!isCheckingPwd) {
            return;
        }
        // Cleared before any return, so a later reply from another screen is ignored.
        isCheckingPwd = false;
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, responseResult)) {
            return;
        }
        // Only code "1000" with a non-blank token counts as a pass; orderSave cannot go on without
        // the token.
        if ("1000".equals(responseResult.code) && responseResult.getResult() != null
                && !StringUtil.isBlank(responseResult.getResult().getPasswordToken())) {
            // The dialog closes only on a pass. On failure it stays open for another try.
            publicPayPwdDialog.dismiss();
            UIUtil.showWaitDialog(mActivity);
            AdvanceModuleMgr.getInstance().orderSave(applyMoney, responseResult.getResult().getPasswordToken());
        } else {
            String msg = StringUtil.isBlank(responseResult.msg) ? "网络错误,请检查您的网络" : responseResult.msg;
            AdvanceReviewPwdRequest.ResultBean result = responseResult.getResult();
            WalletVeriResponse walletPassword = result == null ? null : result.getWalletPassword();
            // Without walletPassword data only the message is shown, and the dialog stays as it
            // is.
            if (walletPassword == null) {
                UIUtil.showToast(mActivity, msg);
                return;
            }
            // Wrong or locked password: the dialog shows the tries left.
            publicPayPwdDialog.vaildSuccessOrFail(walletPassword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceOrderSaveResponse response) {
        // There is no flag here: every AdvanceOrderSaveResponse posted while this screen is
        // registered is handled.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        if ("1000".equals(response.code)) {
            // Posted before leaving, so subscribers of AdvanceDetailRefresh reload.
            EventBus.getDefault().post(new AdvanceDetailRefresh());
            startActivity(new Intent(mActivity, AdvanceApplyResultActivity.class));
            // Finished, so going back from the result screen does not return to the filled form.
            finish();
        } else if (StringUtil.isBlank(response.msg)) {
            // A blank message gets a default toast; a server message is shown in the error pop-up.
            UIUtil.showToast(mActivity, "网络错误,请检查网络");
        } else {
            UIUtil.showErrorPop(mActivity, response.msg);
        }
    }
}
