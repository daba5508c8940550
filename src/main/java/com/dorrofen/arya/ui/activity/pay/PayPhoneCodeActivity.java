/*
 * Collects an SMS verification code for a bank-card payment whose order details arrive as a
 * PayBean extra, and returns the outcome to the calling activity. On start it copies the order
 * fields, subscribes to EventBus, starts a 60-second resend countdown and asks PayModuleMgr for
 * the reserved phone number, which a ReservePhoneResponse later writes, masked, into the hint. The
 * resend button validates the order fields and requests a wallet sign; the WalletSignResponse,
 * matched by this class's hash tag, finishes with RESULT_OK and code "9000" when its status is
 * "1". The next button submits the typed code through bankConfirm.
 */
package com.dorrofen.arya.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.pay.api.PayModuleMgr;
import com.dorrofen.arya.ui.activity.pay.api.bean.ReservePhoneResponse;
import com.dorrofen.arya.ui.activity.pay.api.bean.WalletSignResponse;
import com.dorrofen.arya.ui.activity.pay.bean.PayBean;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.arya.utils.ObjectUtils;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.MyEditText;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 预留手机号页面
public class PayPhoneCodeActivity extends NewBaseActivity implements View.OnClickListener {
    private TitleBar title;
    private MyEditText phoneCode;
    private TextView phoneCodeBtn;
    private LinearLayout phoneCodeLay;
    private TextView remindInfo;
    private Activity mActivity;
    private CountDownTimer countTimer;
    /**
     * No code in this class assigns it, so initView formats "" through replacePhone and the hint
     * first shows "****" until the reserved number arrives.
     */
    private String phone = "";
    private String uid;
    private String tranNo = "";
    private String bankId;
    private String cardId = "";
    private String chargeAmount = "";
    private TextView teNext;
    private String bankCardName = "";
    private NewConfirmDialog phoneCodeError;
    private String token = "";
    private NewConfirmDialog remindPayPwdDialog;
    private ImageView etDelete;
    private String payKey;
    /**
     * Order and signing data from the launching intent; when it is absent initIntent closes the
     * page before any field below is copied from it.
     */
    private PayBean msg;
    private String partner;
    private String partnerOrderNo;
    private String subject;
    private String body;
    private String notifyUrl;
    private String osType;
    private String totalFee;
    private String sign;
    private String sign_type;
    private String syncNotifyUrl;
    private String appCode;
    private String timeExpire;
    private String remark;
    private String showUrl;
    private String pwd;

    @Override
    protected int getLayoutId() {
        // mActivity must be set before initIntent, which passes it to the error toast.
        mActivity = this;
        initIntent();
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_PAY_EVENT","V3_PAY_MODULE_PHONE_VER_PAGE");
        return R.layout.activity_recharge_phone_code;
    }

    private void initIntent() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("param_uid_coluection");
        bankId = intent.getStringExtra("param_bank_id_coluection");
        token = intent.getStringExtra("param_token_coluection");
        //获取签约协议
        msg = intent.getParcelableExtra("param_all_collection");
        // Without the PayBean no request can be built: the page reports result code 9999 and
        // closes, and every field copied from it below stays null.
        if (msg == null) {
            UIUtil.showToast(mActivity, "支付异常");
            setResult(9999);
            finish();
            return;
        }
        payKey = msg.getPayKey();
        partner = msg.getPartner();
        partnerOrderNo = msg.getPartnerOrderNo();
        subject = msg.getSubject();
        body = msg.getBody();
        notifyUrl = msg.getNotifyUrl();
        osType = msg.getOsType();
        totalFee = msg.getTotalFee();
        sign = msg.getSign();
        sign_type = msg.getSign_type();
        syncNotifyUrl = msg.getSyncNotifyUrl();
        appCode = msg.getAppCode();
        timeExpire = msg.getTimeExpire();
        remark = msg.getRemark();
        showUrl = msg.getShowUrl();
        pwd = msg.getPassword();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        String formatStr = "请输入%s收到的短信验证码";
        remindInfo.setText(String.format(formatStr, replacePhone(phone)));
    }

    @Override
    protected void initData() {
        phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (0 < arg0.toString().trim().length()) {
                    etDelete.setVisibility(View.VISIBLE);
                    setButColor(true);
                } else {
                    etDelete.setVisibility(View.GONE);
                    setButColor(false);
                }
            }
        });
        // The timer is created once and reused; starting it here keeps the resend button disabled
        // from the moment the page opens, for 60000 ms with 1000 ms ticks.
        if (countTimer == null) {
            countTimer = new MyCountDownTimer(60000, 1000);
        }
        countTimer.start();
        // This wait dialog is closed in the ReservePhoneResponse handler.
        UIUtil.showWaitDialog(mActivity);
        PayModuleMgr.getInstance().getPhone(uid, bankId);
    }


    /**
     * Drives the resend button's label: grey and disabled while counting, restored to the theme
     * colour and enabled in onFinish.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long durationTotal, long durationInterval) {
            super(durationTotal, durationInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
            // Whole seconds by integer division: 59500 ms left shows 59.
            phoneCodeBtn.setText(((millisUntilFinished / 1000)) + "″秒后重试");
            phoneCodeBtn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            phoneCodeBtn.setText("获取验证码");
            phoneCodeBtn.setEnabled(true);
            phoneCodeBtn.setTextColor(getResources().getColor(R.color.common_color_theme));
            // countTimer is this same instance, so the cancel acts on the timer that just
            // finished.
            countTimer.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        // The title, the input field and its layout also route clicks here but match no branch, so
        // those clicks do nothing.
        int i = v.getId();
        if (R.id.te_next == i) {
            // Both this check and verifiPhoneCodeResult trim first, so a code made only of spaces
            // counts as empty.
            if(0<phoneCode.getText().toString().trim().length()) {
                verifiPhoneCodeResult();
            }else {
                UIUtil.showToast(mActivity, "请输入收到的验证码");
            }
        } else if (R.id.homepagenew_phone_code_btn == i) {
            getCodeFun();
        } else if (R.id.et_delete == i) {
            // Clearing the text fires afterTextChanged, which hides this icon and greys the next
            // button.
            phoneCode.setText("");
        }
    }

    /**
     * true gives the active white-on-blue look, false the grey one; it changes colours only and
     * never enables or disables teNext.
     */
    private void setButColor(boolean isStatus) {
        if (isStatus) {
            teNext.setTextColor(getResources().getColor(R.color.white));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FF2772FF));
        } else {
            teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FFDDDDDD));
        }
    }

    /**
     * Keeps the first three and last four characters of an 11-character number, e.g. "12345678901"
     * becomes "123****8901"; null or any other length gives just "****".
     */
    private String replacePhone(String str) {
        String msg = "";
        if (str == null) {
            msg = "****";
        } else if (str.length() != 11) {
            msg = "****";
        } else {
            String head = str.substring(0, 3);
            String footer = str.substring(7, str.length());
            msg = head + "****" + footer;
        }
        return msg;
    }

    private void verifiPhoneCodeResult() {
        String smsCode = phoneCode.getText().toString().trim();
        if (smsCode.length() > 0) {
            UIUtil.showWaitDialog(mActivity);
            // Tagged with the class hash, the same tag used for wallet signing; the second
            // argument is passed empty and the channel is fixed as "bankcardpay".
            PayModuleMgr.getInstance().bankConfirm(smsCode, "", msg.getPartnerOrderNo(), token, msg.getPartner(), "bankcardpay", msg.getOsType(), PayPhoneCodeActivity.class.hashCode());
        } else {
            UIUtil.showToast(mActivity, "请输入验证码");
        }
    }

    private void getCodeFun(){
        // Each listed signing field must be present, with totalFee checked through
        // ObjectUtils.isBlank; showUrl, syncNotifyUrl, appCode, timeExpire, remark and uid are
        // passed on unchecked.
        if(TextUtils.isEmpty(payKey)||TextUtils.isEmpty(partner)||TextUtils.isEmpty(partnerOrderNo)||TextUtils.isEmpty(subject)
                ||TextUtils.isEmpty(body)||TextUtils.isEmpty(notifyUrl)||TextUtils.isEmpty(osType)||
                ObjectUtils.isBlank(totalFee)||TextUtils.isEmpty(sign)||TextUtils.isEmpty(sign_type)||TextUtils.isEmpty(bankId)
                ||TextUtils.isEmpty(pwd)){
            UIUtil.showToast(mActivity, "获取验证码失败");
        }else{
            walletRequest();
        }
    }
    private void walletRequest(){
        UIUtil.showWaitDialog(mActivity);
        // The wait dialog opened above is dismissed when a WalletSignResponse carrying this
        // class's hash tag arrives.
        PayModuleMgr.getInstance().generateWalletSign("bankcardpay", partner, partnerOrderNo, subject, body, showUrl, notifyUrl, syncNotifyUrl, appCode, osType, timeExpire, remark, totalFee, sign, sign_type, uid, pwd, bankId, PayPhoneCodeActivity.class.hashCode());
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletSignResponse response) {
        // Responses carrying another tag are ignored here, without closing the dialog.
        if (PayPhoneCodeActivity.class.hashCode() == response._type) {
            UIUtil.dismissDlg();
            if (response != null) {
                Intent intent = new Intent();
                // Only status "1" counts as success and hands the caller code "9000" as a String
                // extra; any other status keeps the page open and shows the server message or a
                // default text.
                if("1".equals(response.getStatus())){
                    intent.putExtra("PAY_PARAM_CODE", "9000");
                    intent.putExtra("PAY_PARAM_MSG", "支付成功");
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    UIUtil.showErrorPop(mActivity,TextUtils.isEmpty(response.getMessage())?"支付失败":response.getMessage());
                }
            } else {
                UIUtil.showToast(mActivity, "钱包支付失败, 请稍后尝试");
            }

        }
    }
    /**
     * Used for back presses: reports RESULT_OK with code 6004, put as an int extra, and the
     * failure text.
     */
    private void funFinish() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        intent.putExtra("PAY_PARAM_CODE", 6004);
        intent.putExtra("PAY_PARAM_MSG", "支付失败");
        finish();
    }

//返回预留手机号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReservePhoneResponse response) {
        // The dialog opened in initData closes first, whether or not the call failed.
        UIUtil.dismissDlg();
        // When showHttpException has reported the failure itself, nothing more is shown.
        if (UIUtil.showHttpException(mActivity, response)) return;
        // Only the first number of a non-empty list is used; an empty list under code "1000"
        // leaves the "****" hint in place.
        if ("1000".equals(response.code) && response.getResult()!=null) {
            List<String> phoneList = response.getResult();
            if(phoneList.size()>0){
                String phone = phoneList.get(0);
                String formatStr = "请输入%s收到的短信验证码";
                remindInfo.setText(String.format(formatStr, replacePhone(phone)));
            }
        } else {
            // A blank server message is replaced by a network-error text.
            boolean isBlank = StringUtil.isBlank(response.msg);
            String msg = isBlank ? "网络错误,请检查网络" : response.msg;
            UIUtil.showToast(mActivity, msg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never just closes the page; it always goes through funFinish, so the caller
        // receives the failure code.
        funFinish();
    }
}
