/*
 * Collects the SMS code for a wallet recharge and confirms the charge with it. Intent extras
 * supply the phone, order number, card, amount, card name and password, and the screen closes when
 * phone, order number or password is blank. A 60-second countdown locks the resend button on entry
 * and again after each successful send. Resending calls charge with this class's hashCode as tag,
 * while confirming calls confirmCharge with tag 30, and the WalletChargeResponse subscriber tells
 * the two apart by _type. A successful confirm opens RechargeResultActivity with the order data
 * and posts RefreshFlagBean(10).
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletChargeResponse;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.MyEditText;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargePhoneCodeActivity extends NewBaseActivity implements View.OnClickListener {


    /**
     * This activity, kept as the Context for toasts, dialogs and intents.
     */
    private Activity mActivity;
    /**
     * These default to empty strings so the blank checks have a value when an extra is absent;
     * phone and tranNo are later overwritten by a resend response.
     */
    private String phone = "";
    private String tranNo = "";
    private String cardId = "";
    private String chargeAmount = "";
    private String bankCardName = "";
    private String pwd = "";


    private TitleBar title;
    private MyEditText phoneCode;
    private TextView phoneCodeBtn;
    private NewConfirmDialog phoneCodeError, remindPayPwdDialog;
    private LinearLayout phoneCodeLay;
    private TextView teNext;
    private ImageView etDelete;
    /**
     * Created once in initData and restarted after every successful code send.
     */
    private CountDownTimer countTimer;
    private TextView remindInfo;

    @Override
    protected int getLayoutId() {
        // Setup runs here, before the layout is returned; the isRegistered check keeps EventBus
        // from throwing on a second register of the same subscriber.
        mActivity = this;
        initIntent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_recharge_phone_code_page");
        return R.layout.activity_recharge_phone_code;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("PHONE")) {
            phone = intent.getStringExtra("PHONE");
        }
        if (intent.hasExtra("TRAN_NO")) {
            tranNo = intent.getStringExtra("TRAN_NO");
        }
        if (intent.hasExtra("CHARGE_AMOUNT")) {
            chargeAmount = intent.getStringExtra("CHARGE_AMOUNT");
        }
        if (intent.hasExtra("CARD_ID")) {
            cardId = intent.getStringExtra("CARD_ID");
        }
        if (intent.hasExtra("BANK_CARD_NAME")) {
            bankCardName = intent.getStringExtra("BANK_CARD_NAME");
        }
        if (intent.hasExtra("PWD")) {
            pwd = intent.getStringExtra("PWD");
        }
        // Only phone, tranNo and pwd are required; cardId, chargeAmount and bankCardName may stay
        // empty. finish() only schedules closing, so the layout is still returned and set up.
        if (StringUtil.isBlank(phone) || StringUtil.isBlank(tranNo) || StringUtil.isBlank(pwd)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in getLayoutId, so no events reach this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        title.setOnClickListener(this);
        phoneCode = (MyEditText) findViewById(R.id.homepagenew_pnone_code);
        phoneCode.setOnClickListener(this);
        phoneCodeBtn = (TextView) findViewById(R.id.homepagenew_phone_code_btn);
        remindInfo = (TextView) findViewById(R.id.remind_info);
        etDelete = (ImageView) findViewById(R.id.et_delete);
        phoneCodeBtn.setOnClickListener(this);
        phoneCodeLay = (LinearLayout) findViewById(R.id.homepagenew_pnone_code_lay);
        phoneCodeLay.setOnClickListener(this);
        teNext = (TextView) findViewById(R.id.te_next);
        teNext.setOnClickListener(this);
        etDelete.setOnClickListener(this);
        title.setTitle("验证预留手机号");
        title.setLeftClickFinish(mActivity);
        // The masked number appears in the hint, e.g. "12345678901" becomes "123****8901".
        remindInfo.setText(String.format("请输入%s收到的短信验证码", replacePhone(phone)));
    }

    @Override
    protected void initData() {
        phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which greys out Next and
                // hides the clear icon.
                if (s.toString().trim().length() > 0) {
                    setButColor(true);
                    etDelete.setVisibility(View.VISIBLE);
                } else {
                    setButColor(false);
                    etDelete.setVisibility(View.GONE);
                }
            }
        });
        if (countTimer == null) {
            countTimer = new CountDownTimer(1000 * 60, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
                    // Shows whole seconds left, e.g. millisUntilFinished 45000 displays "45″秒后重试";
                    // the button stays disabled until onFinish.
                    phoneCodeBtn.setText((millisUntilFinished / 1000) + "″秒后重试");
                    phoneCodeBtn.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    phoneCodeBtn.setText("获取验证码");
                    phoneCodeBtn.setEnabled(true);
                    phoneCodeBtn.setTextColor(getResources().getColor(R.color.common_color_theme));
                    countTimer.cancel();
                }
            };
        }
        // Starts on entry, so the resend button is locked for the first 60 seconds.
        countTimer.start();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.te_next == i) {
            // 下一步点击
            if (phoneCode.getText().toString().trim().length() <= 0) {
                UIUtil.showToast(mActivity, "请输入收到的验证码");
                return;
            }
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_recharge_phone_code_confirm_click");
            verifiPhoneCodeResult();
        } else if (R.id.homepagenew_phone_code_btn == i) {
            // 获取验证码
            if (!StringUtil.isBlank(phone)) {
                getCodeFun();
            }
        } else if (R.id.et_delete == i) {
            // Setting empty text fires afterTextChanged, which greys out Next and hides this icon.
            phoneCode.setText("");
        }
    }

    /**
     * Changes only colours; the button stays clickable either way.
     */
    private void setButColor(boolean iscan) {
        if (iscan) {
            teNext.setTextColor(getResources().getColor(R.color.white));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FF2772FF));
        } else {
            teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FFDDDDDD));
        }
    }

    private String replacePhone(String s) {
        if (s != null && s.length() == 11) {
            // Keeps the first 3 and last 4 digits; any string not exactly 11 characters long
            // becomes just "****".
            return s.substring(0, 3) + "****" + s.substring(7, s.length());
        }
        return "****";
    }

    /**
     * 验证码结果
     */
    private void verifiPhoneCodeResult() {
        UIUtil.showWaitDialog(mActivity);
        String code = phoneCode.getText().toString().trim();
        if (code.length() <= 0) {
            UIUtil.showToast(mActivity, "请输入验证码");
            return;
        }
        // Tag 30 comes back as _type on the WalletChargeResponse and selects the confirm branch.
        WageModuleMgr.getInstance().confirmCharge(code, tranNo, 30);
    }

    /**
     * 获取验证码
     */
    private void getCodeFun() {
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_recharge_get_phone_code_click");
        if (StringUtil.isEmpty(phone)) {
            UIUtil.showToast(mActivity, "手机号码为空");
            return;
        }
        // The button is locked before the request; a failed send re-enables it, and a successful
        // one leaves it to the countdown.
        phoneCodeBtn.setEnabled(false);
        phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
        UIUtil.showWaitDialog(mActivity);
        // The class hashCode is the tag matched in the WalletChargeResponse subscriber; a
        // successful reply brings a new order number that replaces tranNo.
        WageModuleMgr.getInstance().charge(cardId, chargeAmount, pwd, RechargePhoneCodeActivity.class.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        // Closes the wait dialog for every response, even ones this screen ignores.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        // Only responses with _type 2 are handled here; code "1000" restarts the countdown, any
        // other code shows the message and unlocks the button.
        if (response._type == 2 && response != null) {
            if ("1000".equals(response.code)) {
                countTimer.start();
                UIUtil.showToast(mActivity, "亲，验证码发送成功");
            } else {
                if (StringUtil.isBlank(response.msg)) {
                    UIUtil.showToast(mActivity, "网络异常,请检查网络");
                } else {
                    UIUtil.showErrorPop(mActivity, response.msg);
                }
                phoneCodeBtn.setEnabled(true);
                phoneCodeBtn.setTextColor(getResources().getColor(R.color.common_color_theme));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletChargeResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        // Both the resend and the confirm replies arrive here; success needs code "1000" and a
        // non-null result.
        if (response != null && "1000".equals(response.code) && response.getResult() != null) {
            if (response._type == RechargePhoneCodeActivity.class.hashCode()) {
                WalletChargeResponse.ResultBean resultBean = response.getResult();
                // The new order's phone and number replace the old ones, so the next confirm and
                // the result screen use them.
                phone = resultBean.getPhoneNo();
                tranNo = resultBean.getOrderNo();
                countTimer.start();
            }
            if (response._type == 30) {
                // getIsSuccess 1 opens the result screen; this screen is not finished.
                if (response.getResult().getIsSuccess() == 1) {
                    Intent intent = new Intent(mActivity, RechargeResultActivity.class);
                    intent.putExtra("PHONE", phone);
                    intent.putExtra("TRAN_NO", tranNo);
                    intent.putExtra("CHARGE_AMOUNT", chargeAmount);
                    intent.putExtra("CARD_ID", cardId);
                    intent.putExtra("BANK_CARD_NAME", bankCardName);
                    startActivity(intent);
                    EventBus.getDefault().post(new RefreshFlagBean(10));
                } else {
                    // Any other value shows the fail reason and keeps the screen open to retry
                    // with a new code.
                    UIUtil.showErrorPop(mActivity, response.getResult().getFailReason());
                }
            }
        } else {
            if (StringUtil.isBlank(response.msg)) {
                UIUtil.showToast(mActivity, "获取验证码失败,请重试");
            } else {
                UIUtil.showErrorPop(mActivity, response.msg);
            }
            // Only a failed resend unlocks the button; a failed confirm leaves its state as it
            // was.
            if (response._type == RechargePhoneCodeActivity.class.hashCode()) {
                phoneCodeBtn.setEnabled(true);
                phoneCodeBtn.setTextColor(getResources().getColor(R.color.common_color_theme));
            }
        }
    }

}
