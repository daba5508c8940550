/*
 * Screen where the user enters an SMS code to confirm an early repayment. initIntent reads the
 * order, card, amount, uuid, repay type and password from the launching intent and closes the
 * screen if a required value is missing. It then starts a 60-second resend countdown and, for
 * repay type "2", asks for the card's reserved phone. Resending submits a prepare-repay request
 * whose response replaces uuid and orderNos; submitting signs and encrypts orderNos, uuid and the
 * code and sends a confirm request. All replies arrive as EventBus events handled on the main
 * thread, and a successful confirm opens the result screen and finishes every tracked activity.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvancePrepareRepayResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepaySuccessResponse;
import com.dorrofen.arya.ui.activity.pay.api.PayModuleMgr;
import com.dorrofen.arya.ui.activity.pay.api.bean.ReservePhoneResponse;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.MyEditText;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.encrypt.EncryptUtils;
import com.dorrofen.base.utils.encrypt.MD5Utils;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预支验证手机验证码界面
 */
public class AdvanceVerifyPhoneCodeActivity extends NewArrayBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by initIntent; callers must use these names and pass the REPAYMONEY
     * extra as a float, since it is read with getFloatExtra.
     */
    public static final String ORDERNOS = "orderNos";
    public static final String ORDERMESSAGE = "orderMessage";
    public static final String REPAYBANKCARDID = "repayBankCardId";
    public static final String REPAYBANKNAME = "repayBankName";
    public static final String REPAYMONEY = "repayMoney";
    public static final String UUID = "uuid";
    public static final String REPAYTYPE = "repaytype";
    public static final String PWD = "pwd";

    /**
     * Assigned in getLayoutId, which the other setup methods rely on having run first because they
     * use it for toasts, dialogs and navigation.
     */
    private Activity mActivity;
    private TitleBar title;
    private TextView phone;
    private MyEditText phoneCode;
    private TextView phoneCodeBtn;
    private LinearLayout phoneCodeLay;
    private View etDetele;
    private TextView teNext;

    /**
     * Built in initListener, which initView calls before starting the timer, so that call order
     * must be kept or start() would hit a null field.
     */
    private CountDownTimer countTimer;

    //提前还款订单号
    private String orderNos = "";
    private String orderMessage = "";
    //银行卡编号
    private String repayBankCardId = "";
    private String repayBankName = "";
    private float repayMoney = 0.00f;
    /**
     * uuid and orderNos begin with the intent values but are overwritten by each successful
     * prepare response, so a confirm always sends the most recent pair.
     */
    private String uuid = "";
    private String repayType = "";
    private String pwd = "";

    /**
     * Besides returning the layout, this does the setup that later steps need. The isRegistered
     * check keeps a repeated call from registering twice, and initIntent fills the fields that
     * initData and the click handlers read.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_verification_code_page");
        addActivity(mActivity);
        initIntent();
        return R.layout.activity_advance_setting_forget_phone_code;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops replies from reaching a destroyed screen, and removeActivity
        // undoes the addActivity done during setup.
        super.onDestroy();
        removeActivity(mActivity);
        EventBus.getDefault().unregister(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra(ORDERNOS)) {
            orderNos = intent.getStringExtra(ORDERNOS);
        }
        if (intent.hasExtra(ORDERMESSAGE)) {
            orderMessage = intent.getStringExtra(ORDERMESSAGE);
        }
        if (intent.hasExtra(REPAYBANKCARDID)) {
            repayBankCardId = intent.getStringExtra(REPAYBANKCARDID);
        }
        if (intent.hasExtra(REPAYBANKNAME)) {
            repayBankName = intent.getStringExtra(REPAYBANKNAME);
        }
        if (intent.hasExtra(REPAYMONEY)) {
            repayMoney = intent.getFloatExtra(REPAYMONEY, 0);
        }
        if (intent.hasExtra(UUID)) {
            uuid = intent.getStringExtra(UUID);
        }
        if (intent.hasExtra(REPAYTYPE)) {
            repayType = intent.getStringExtra(REPAYTYPE);
        }
        if (intent.hasExtra(PWD)) {
            pwd = intent.getStringExtra(PWD);
        }
        // orderNos, orderMessage and repayBankName are optional, but a missing card, type, uuid or
        // password, or an amount of zero or less (including an absent extra, which leaves 0.00f),
        // shows a toast and finishes the screen.
        if (TextUtils.isEmpty(repayBankCardId) || 0 >= repayMoney || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(repayType) || TextUtils.isEmpty(pwd)) {
            UIUtil.showToast(mActivity, "请求非法");
            finish();
        }
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);

        phone = (TextView) findViewById(R.id.phone);

        phoneCode = (MyEditText) findViewById(R.id.homepagenew_pnone_code);
        phoneCodeBtn = (TextView) findViewById(R.id.homepagenew_phone_code_btn);
        phoneCodeBtn.setOnClickListener(this);
        phoneCodeLay = (LinearLayout) findViewById(R.id.homepagenew_pnone_code_lay);
        phoneCodeLay.setOnClickListener(this);

        teNext = (TextView) findViewById(R.id.te_next);
        teNext.setOnClickListener(this);

        etDetele = findViewById(R.id.et_delete);
        etDetele.setOnClickListener(this);

        title.setTitle("验证手机号码");
        title.setLeftClickFinish(mActivity);
        initListener();
        //这个效果是： 当获得焦点的时候 显示清空按钮 失去焦点的时候隐藏
        phoneCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                {
                    if (isFocus) {
                        String cpwd = phoneCode.getText().toString();
                        if (!StringUtil.isEmpty(cpwd)) {
                            etDetele.setVisibility(View.VISIBLE);
                        } else {
                            etDetele.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        etDetele.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // The countdown starts as soon as the views exist, so the resend button stays disabled for
        // the first 60 seconds on this screen.
        countTimer.start();
        phoneCodeBtn.setEnabled(false);
    }

     /*倒计时类编写*/


    private void initListener() {
        if (this.countTimer == null) {
            // 60 seconds total with one-second ticks. The label shows whole seconds by integer
            // division, e.g. 59400 ms gives "59″秒后重试". onFinish restores the "获取验证码" text, colour
            // and enabled state.
            this.countTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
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

        phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty. This only recolours the next button and
                // toggles the clear button; it never disables submit, so onClick checks for an
                // empty code again.
                if (s.toString().trim().length() > 0) {
                    setButColor(true);
                    etDetele.setVisibility(View.VISIBLE);
                } else {
                    etDetele.setVisibility(View.INVISIBLE);
                    setButColor(false);
                }
            }
        });
    }


    @Override
    protected void initData() {
        UserBean userInfo = null;
        if (UserManger.getInstance().isLogin()) {
            userInfo = UserManger.getInstance().getCurrentUser();
            phone.setText(String.format("请输入%s收到的短信验证码", StringUtil.replacePhone(String.valueOf(userInfo.getPhone()))));
        } else {
            UIUtil.showNotLogin(mActivity);
        }
        // Only type "2" with a logged-in user looks up the card's reserved phone, and the
        // ReservePhoneResponse handler replaces the label. Every other case keeps the account
        // phone shown above.
        if ("2".equals(repayType) && userInfo != null) {
            UIUtil.showWaitDialog(mActivity);
            PayModuleMgr.getInstance().getPhone(userInfo.getUserId(), repayBankCardId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.et_delete == id) {
            phoneCode.setText("");
        } else if (R.id.homepagenew_phone_code_btn == id) {
            UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_code_resend_click");
            getCodeFun();
        } else if (R.id.te_next == id) {
            UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT", "v3_advance_submit_code_click");
            // The code is trimmed before use; an empty code stops here with a toast and sends
            // nothing.
            String vcode = phoneCode.getText().toString().trim();
            if (TextUtils.isEmpty(vcode)) {
                UIUtil.showToast(mActivity, "请输入验证码");
                return;
            }
            // The sign is the MD5 of orderNos, uuid and the code joined with no separators. The
            // same three values, written as a query string, are encrypted and then URL-encoded
            // before sending.
            String sign = MD5Utils.getMD5(orderNos + uuid + vcode);

            //参数加密
            String params = String.format("repaymentOrderNo=%s&uuid=%s&verificationCode=%s", orderNos, uuid, vcode);
            String paramsEnc = EncryptUtils.encrypt(params);
            try {
                paramsEnc = URLEncoder.encode(paramsEnc, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                UIUtil.showToast(mActivity, "系统异常");
                return;
            }
            UIUtil.showWaitDialog(mActivity);
            AdvanceModuleMgr.getInstance().confirmRepay(sign, paramsEnc);
        }
    }

    /**
     * Changes colours only; the button's enabled state is left as it is.
     */
    private void setButColor(boolean isEnable) {
        if (isEnable) {
            teNext.setTextColor(getResources().getColor(R.color.white));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FF2772FF));
        } else {
            teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FFDDDDDD));
        }
    }

    private void getCodeFun() {
        //计算加密串
        UIUtil.showWaitDialog(mActivity);
        // The amount enters the sign through float-to-string conversion, e.g. 100f becomes
        // "100.0", and the same form appears in params. orderNos, orderMessage and repayBankName
        // are sent empty in this request.
        String sign = MD5Utils.getMD5(pwd + repayBankCardId + repayMoney + repayType);
        //参数加密
        String params = String.format("orderNos=%s&orderMessage=%s&repayBankCardId=%s&repayBankName=%s&repayMoney=%s&repayType=%s&password=%s", "", "", repayBankCardId, "", repayMoney, repayType, pwd);
        String paramsEnc = EncryptUtils.encrypt(params);
        try {
            paramsEnc = URLEncoder.encode(paramsEnc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            UIUtil.showToast(mActivity, "系统异常");
            return;
        }
        UIUtil.showWaitDialog(mActivity);
        // The class hash code is passed as a tag, and the prepare-response handler compares it
        // with response._type to ignore replies meant for other screens.
        AdvanceModuleMgr.getInstance().orderPrepareRepay(paramsEnc, sign, repayType, AdvanceVerifyPhoneCodeActivity.class.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvancePrepareRepayResponse response) {
        // Replies whose tag does not match are dropped, and the wait dialog is left as it is.
        if (AdvanceVerifyPhoneCodeActivity.class.hashCode() != response._type) {
            return;
        }
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        // "1000" with a result means the code was sent again. The countdown restarts, and the
        // returned uuid and repayment order number replace the ones used by the next confirm.
        if ("1000".equals(response.code) && null != response.getResult()) {//提前还款申请成功
            //从新请求验证码
            countTimer.start();
            phoneCodeBtn.setEnabled(false);
            phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
            uuid = response.getResult().getUuid();
            orderNos = response.getResult().getRepayOrderNo();
        } else {
            // A blank server message falls back to a network-error toast; otherwise the server
            // message is shown in an error popup.
            if (StringUtil.isBlank(response.msg)) {
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, response.msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReservePhoneResponse response) {
        // This handler has no tag check, so any ReservePhoneResponse dismisses the dialog and can
        // change the label. Only the first number in the list is shown, masked; an empty list
        // leaves the label unchanged.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        if ("1000".equals(response.code) && null != response.getResult()) {//预留手机号
            List<String> list = response.getResult();
            if (list.size() > 0) {
                String phone11 = list.get(0);
                String phoneData = String.format("请输入%s收到的短信验证码", StringUtil.replacePhone(phone11));
                phone.setText(phoneData);
            }
        } else {
            String loggedResult = !StringUtil.isBlank(response.msg) ? response.msg : "网络错误,请检查网络";
            UIUtil.showToast(mActivity, loggedResult);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvanceRepaySuccessResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        // On "1000" the result screen receives the amount as a string extra, e.g. 100f becomes
        // "100.0". finishAll then closes the tracked activities, this one included.
        if (null != response && "1000".equals(response.code)) {//提前还款成功
            //跳转到还款结果界面
            Intent intent = new Intent(mActivity, AdvanceRepayResultActivity.class);
            intent.putExtra("repayMoney", "" + repayMoney);
            startActivity(intent);
            finishAll();
        } else {
            // A failed confirm with no server message is reported as a wrong verification code.
            if (StringUtil.isBlank(response.msg)) {
                UIUtil.showToast(mActivity, "验证码输入错误");
            } else {
                UIUtil.showErrorPop(mActivity, response.msg);
            }
        }
    }
}
