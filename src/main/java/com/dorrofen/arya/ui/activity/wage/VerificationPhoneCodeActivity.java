/*
 * Verifies the SMS code sent to a bank card's reserved phone number, in one of two flows chosen by
 * the "jumpType" extra: resetting the reserved phone of an existing card ("RechargeActivity") or
 * confirming a new card binding (any other value). Requests go out through WageModuleMgr with an
 * integer tag. Replies come back on the main thread as EventBus events, and the handlers dispatch
 * on the response class and on its _type tag (1, 2, 30 or 32). A 60-second countdown keeps the
 * resend button disabled between sends. After a successful binding, the page checks whether a
 * payment password exists, then either prompts to set one or calls finishAll.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.BaseBindCardCommand;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.WalletBindCardCommand;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBindCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckHasPwdResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletRestCardPhoneResponse;
import com.dorrofen.arya.ui.activity.wage.setting.WageSettingActivity;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.MyEditText;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleWhiteBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the view references and intent values that the click handlers and the EventBus callbacks
 * share.
 */
public class VerificationPhoneCodeActivity extends NewArrayBaseActivity implements View.OnClickListener {
    private MyEditText phoneCode;
    private LinearLayout phoneCodeLay;
    private TextView teNext;
    private View etDetele;
    private TitleWhiteBar title;
    private TextView phoneCodeBtn,remindInfo;
    private CountDownTimer countTimer;
    /**
     * Set to this in getLayoutId; used for dialogs and toasts, and as the key for
     * addActivity/removeActivity.
     */
    private Activity mActivity;
    /**
     * Defaults to the empty string, so the blank and length checks have a value even when the
     * extra is absent.
     */
    private String phone = "";
    private String bankCardNum = "";

    /**
     * Only the exact value "RechargeActivity" selects the reset-phone flow; the empty default
     * selects the bind flow.
     */
    private String jumpType = ""; //RechargeActivity
    private String token = "";
    private String cardId = "";
    /**
     * The bind request passed in as "BANK_CARD_TYPE". It is sent as-is to request a code, and its
     * card number is copied into the confirm request.
     */
    private WalletBindCardCommand command;
    /**
     * Created lazily on first use and reused on later calls.
     */
    private NewConfirmDialog remindPayPwdDialog;
    private NewConfirmDialog phoneCodeError;
    @Override
    protected int getLayoutId() {
        // The activity registers itself and parses the intent here, before the layout id is
        // returned. The isRegistered check matters because EventBus throws if the same subscriber
        // is registered twice.
        mActivity = this;
        addActivity(mActivity);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bind_input_phone_code_page");
        // initIntent may call finish(), but it returns normally, so the layout id is still
        // returned.
        initIntent();
        return R.layout.activity_verification_phone_code;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(mActivity);
        // Pairs with the registration in getLayoutId, so a destroyed activity gets no more
        // response events.
        EventBus.getDefault().unregister(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("PHONE")) {
            phone = intent.getStringExtra("PHONE");
        }
        if(intent.hasExtra("BANK_CARD_TYPE")){
            this.command = (WalletBindCardCommand) intent.getSerializableExtra("BANK_CARD_TYPE");
        }
        if(intent.hasExtra("jumpType")){
            this.jumpType = intent.getStringExtra("jumpType");
        }
        if(intent.hasExtra("RESET_PHONE_TOKEN")){
            this.token = intent.getStringExtra("RESET_PHONE_TOKEN");
        }
        if(intent.hasExtra("CARD_ID")){
            this.cardId = intent.getStringExtra("CARD_ID");
        }

        // The reset flow needs a phone, a token and a card id, while the bind flow needs a phone
        // and a command. If any is blank or missing, the page closes.
        if("RechargeActivity".equals(jumpType)){
            if(StringUtil.isBlank(phone) || StringUtil.isBlank(token) || StringUtil.isBlank(cardId)){
                finish();
            }
        }else{
            if(StringUtil.isBlank(phone) || command == null){
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        title = (TitleWhiteBar) findViewById(com.arya.db.R.id.title);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        title.setTitle("验证预留手机号");
        phoneCode = (MyEditText) findViewById(R.id.homepagenew_pnone_code);
        phoneCode.setOnClickListener(this);
        phoneCodeBtn = (TextView) findViewById(R.id.homepagenew_phone_code_btn);
        remindInfo = (TextView) findViewById(R.id.remind_info);
        phoneCodeBtn.setOnClickListener(this);

        phoneCodeLay = (LinearLayout) findViewById(R.id.homepagenew_pnone_code_lay);
        phoneCodeLay.setOnClickListener(this);

        teNext = (TextView) findViewById(R.id.te_next);
        teNext.setOnClickListener(this);
        etDetele = findViewById(R.id.et_delete);
        etDetele.setOnClickListener(this);
        // Shows the masked phone; see replacePhone for the masking rule.
        remindInfo.setText(String.format("请输入%s收到的短信验证码",replacePhone(phone)));
        // Keeps the clear icon visible only while the field has focus and holds text.
        phoneCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!StringUtil.isEmpty(phoneCode.getText().toString())){
                        etDetele.setVisibility(View.VISIBLE);
                    }else{
                        etDetele.setVisibility(View.INVISIBLE);
                    }
                }else{
                    etDetele.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Asks before leaving. The "取消" button's listener is empty, and "确定" finishes the activity.
     * The title bar's back button and the system back key both go through here.
     */
    private void back() {
       new NewConfirmDialog(mActivity, "确定要放弃绑卡吗?", "取消", "确定", R.color.text_color_FF0076FF, R.color.text_color_FF999999, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        }).show();
    }

    @Override
    protected void initData() {
        phoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Trimmed, so input made only of spaces counts as empty and greys out the next
                // button.
                String value = editable.toString().trim();

                if (value.length() > 0) {
                    etDetele.setVisibility(View.VISIBLE);
                    setButColor(true);
                } else {
                    etDetele.setVisibility(View.INVISIBLE);
                    setButColor(false);
                }

            }
        });

        // The countdown starts as soon as the page loads, so resend stays disabled for the first
        // 60 seconds. The timer is created once; each successful send restarts it from the event
        // handlers.
        if (countTimer == null) {
            countTimer = new CountDownTimer(60 * 1000,1000) {
                @Override
                public void onTick(long l) {
                    phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
                    // Integer division: with 59,500 ms left, l/1000 is 59, so the button reads
                    // "59″秒后重试".
                    phoneCodeBtn.setText(l/1000 + "″秒后重试");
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
        countTimer.start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Checks for an empty code first; in the reset flow it then rechecks phone and cardId
        // before sending.
        if (R.id.te_next == i) {//下一步
            if(phoneCode.getText().toString().trim().length() <= 0){
                UIUtil.showToast(mActivity,"请输入收到的验证码");
                return;
            }
            if("RechargeActivity".equals(jumpType)){
                if(phone.trim().length() <= 0 || cardId.trim().length() <=0){
                    UIUtil.showToast(mActivity,"修改预留手机号失败,请联系客服");
                    return;
                }
            }

            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bind_input_phone_code_next_click");
            verifiPhoneCodeResult();

        }else if(R.id.homepagenew_phone_code_btn == i){
                // Resend is ignored while the phone is blank.
                if(!StringUtil.isBlank(phone)) {
                    getCodeFun(); //获取验证码
                }
        } else if (R.id.et_delete == i) {//清除验证码
            phoneCode.setText("");
        }
    }

    private void setButColor(boolean isHaveNum){
        if(isHaveNum){
            teNext.setTextColor(getResources().getColor(R.color.white));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FF2772FF));
        }else{
            teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FFDDDDDD));
        }
    }
    private String replacePhone(String phone) {
        // Only an 11-character value is masked, keeping the first 3 and last 4 characters:
        // "12345678901" becomes "123****8901". Null or any other length gives just "****".
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        } else {
            return "****";
        }
    }


    /**
     * The reset flow sends token, code, phone and cardId with tag 30; its answer arrives as a
     * BaseResponse with _type 30. The bind flow builds a BaseBindCardCommand carrying the card
     * number and puts the SMS code in its validDate field, with tag 2. That answer is handled by
     * the WalletBindCardResponse subscriber.
     */
    private void verifiPhoneCodeResult(){
        String code = phoneCode.getText().toString().trim();
        if(code.length() <= 0){
            UIUtil.showToast(mActivity,"请输入验证码");
        }

        if("RechargeActivity".equals(jumpType)){
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().confirmResetPhone(this.token,code,phone,this.cardId,30);
        }else{
            UIUtil.showWaitDialog(mActivity);
            BaseBindCardCommand remoteCmd = new BaseBindCardCommand();
            remoteCmd.setBankCardNo(command.getBankCardNo());
            remoteCmd.setValidDate(code);
            WageModuleMgr.getInstance().confirmBankCard(remoteCmd,2);
        }

    }

    private void remindSettingPayPwd(){
        if(remindPayPwdDialog == null){
            // "先不设置" just calls finishAll; "马上设置" opens WageSettingActivity first and then calls
            // finishAll.
            remindPayPwdDialog = new NewConfirmDialog(mActivity, "绑定成功，再设置一个支付密码就能充值和提现啦", "先不设置", "马上设置", R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAll();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mActivity, WageSettingActivity.class));
                    finishAll();
                }
            });
        }

        // The dialog is always non-null here after the lazy creation above.
        if(remindPayPwdDialog != null){
            remindPayPwdDialog.show();
        }
    }

    /**
     * The reset flow asks for a new code with resetPhone under tag 32, which the
     * WalletRestCardPhoneResponse subscriber answers. The bind flow disables the button first,
     * then resends the whole bind command under tag 1; both the BaseResponse and the
     * WalletBindCardResponse subscribers handle tag 1.
     */
    private void getCodeFun(){
        if("RechargeActivity".equals(jumpType)){
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().resetPhone(cardId,phone,32);
        }else{
            if(StringUtil.isEmpty(phone)){
                UIUtil.showToast(mActivity,"手机号码为空");
                return;
            }
            phoneCodeBtn.setEnabled(false);
            phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().bindBankCard(command,1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BaseResponse arg) {
        // Every handler first dismisses the wait dialog that was shown before the request.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, arg)) {
            return;
        }
        if (UIUtil.showHttpException(mActivity, arg)) {
            return;
        }
        if (arg != null) {
            // Across these handlers, the code "1000" means success. Any other code shows the
            // server message, or a fixed fallback when the message is blank.
            if(arg._type == 1){//获取验证码-回调
                if ("1000".equals(arg.code)) {
                    countTimer.start();
                }else{
                    if(StringUtil.isBlank(arg.msg)){
                        UIUtil.showToast(mActivity, "亲，验证码发送失败");
                    }else{
                        UIUtil.showErrorPop(mActivity,arg.msg);
                    }

                    // Re-enables resend after a failed send so the user can retry at once; the
                    // countdown is not started.
                    phoneCodeBtn.setEnabled(true);
                    phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
                }
            }else if(arg._type == 30){//修改预留手机号-重置预留手机号确认-回调
                if("1000".equals(arg.code)){
                    UIUtil.showToast(mActivity,"修改预留手机号成功");
                    // After a successful reset, finishAll is called instead of just finishing this
                    // activity.
                    finishAll();
                }else{
                    if(StringUtil.isBlank(arg.msg))
                        UIUtil.showToast(mActivity,"重置银行卡预留手机号失败,请重试");
                    else
                        UIUtil.showErrorPop(mActivity,arg.msg);
                }
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBindCardResponse arg) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, arg)) {
            return;
        }

        // A non-"1000" code or a missing result counts as failure for both tags.
        if(arg == null || !"1000".equals(arg.code) || arg.getResult() == null){
            if(StringUtil.isBlank(arg.msg))
                UIUtil.showToast(mActivity,"提交失败,检查网络");
            else
                UIUtil.showErrorPop(mActivity,arg.msg);
            return;
        }

        // Tag 1 is a successful code request, so the resend countdown restarts.
        if(arg._type == 1){
            countTimer.start();
        }else if(arg._type == 2){
            // The request can succeed while isSuccess is not 1; in that case the result's own
            // message is shown.
            if(1 == arg.getResult().getIsSuccess()){
                UIUtil.showToast(mActivity,"银行卡绑定成功");
                // The wait dialog is shown again because hasPassword starts a new request, whose
                // handler dismisses it.
                UIUtil.showWaitDialog(mActivity);
                WageModuleMgr.getInstance().hasPassword(); //是否设置过支付密码
                // Posts refresh flags 10 and 11 to any other subscribers so they can reload after
                // the new binding.
                EventBus.getDefault().post(new RefreshFlagBean(10));
                EventBus.getDefault().post(new RefreshFlagBean(11));
            }else{
                UIUtil.showToast(mActivity,arg.getResult().getMsg());
            }
        }

    }


    /**
     * Answers the hasPassword query sent after a successful binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckHasPwdResponse arg) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, arg)) {
            return;
        }

        if(arg == null || !"1000".equals(arg.code) || arg.getResult() == null){
            if(StringUtil.isBlank(arg.msg))
                UIUtil.showToast(mActivity,"网络错误,请检查网络");
            else
                UIUtil.showErrorPop(mActivity,arg.msg);
            return;
        }
        // Any value other than 1, including 0, counts as having no payment password and brings up
        // the prompt.
        if(arg.getResult().getHasPassword() != 1){
            remindSettingPayPwd();
        }else{
           finishAll();
        }
    }


    /**
     * Handles the answer to a reset-phone code request made under tag 32.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletRestCardPhoneResponse arg) {
        UIUtil.dismissDlg();

        if (UIUtil.showHttpException(mActivity, arg)) {
            return;
        }

        // Responses with any other tag are ignored, apart from the dialog dismissal above.
        if(arg == null || !(arg._type == 32)){
            return;
        }

        if("1000".equals(arg.code)){
            WalletRestCardPhoneResponse.ResultBean result = arg.getResult();
            // A "1000" code with a null result does nothing more: no countdown, no toast, and the
            // button keeps its current state.
            if(result != null){
                if(result.getIsSuccess() == 1){
                    countTimer.start();
                    UIUtil.showToast(mActivity,"亲，验证码发送成功");
                }else{
                    UIUtil.showToast(mActivity,result.getFailReason());
                }
            }

        }else{
            // On failure the resend button is enabled again so the user can retry.
            phoneCodeBtn.setEnabled(true);
            phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF999999));
            if(StringUtil.isBlank(arg.msg))
                UIUtil.showToast(mActivity,"获取验证码失败,请重试");
            else
                UIUtil.showErrorPop(mActivity,arg.msg);
        }
    }

    /**
     * Routes the system back key through the same confirmation as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
