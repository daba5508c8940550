/*
 * Lets the user confirm the cardholder name and ID number for a bank card that arrives through
 * intent extras, then either binds that card or, when opened from the recharge flow, asks for a
 * phone reset on an existing card. getLayoutId registers the screen on EventBus and reads the
 * extras, initView wires the fields and buttons, and initData starts a lookup of stored identity
 * details. Each server reply comes back as an EventBus event, and the matching onEventMainThread
 * overload handles it on the main thread. A successful bind leads to a pay-password check, which
 * either closes the flow or offers to set a password. A successful phone reset opens the code
 * verification screen.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.RefreshMyBankCard;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.WalletBindCardCommand;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.ListWalletBankInfoResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBindCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckHasPwdResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckValidInfoResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletRestCardPhoneResponse;
import com.dorrofen.arya.ui.activity.wage.setting.WageSettingActivity;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.ui.fragment.home.bean.RefreshHomeBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.dlg.ChooseCradDialog;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.CheckIdCardUtils;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChannelBindingCardInputInfoActivity extends NewArrayBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. BANK_CARD_TYPE is read here, and PHONE, RESET_PHONE_TOKEN and JUMP_TYPE
     * label the extras passed on to the verification screen.
     */
    public static final String TYPE="BindingCardInputInfoActivity";
    public static final String IS_BINDING_FLAG="IS_BINDING_FLAG";
    public static final String JUMP_TYPE="jumpType";
    public static final String BANK_CARD_TYPE = "BANK_CARD_TYPE";
    public static final String BANK_CARDHOLDER = "BANK_CARDHOLDER";
    public static final String PHONE = "PHONE";
    public static final String ID_CARD = "ID_CARD";
    public static final String RESET_PHONE_TOKEN = "RESET_PHONE_TOKEN";
    private Activity mActivity;
    /**
     * Set to true once stored identity details arrive, which locks the name and ID fields.
     * initView runs while it is still false.
     */
    private boolean isFirst=false;
    private TitleBar title;
    private TextView teCardAccount,teBankName;
    private EditText etUserName,etUserIdCard;
    private ImageView teWarning;
    private TextView teNext;
    private CheckBox checkedAllow;
    private TextView userProtocol;
    /**
     * These stay empty strings when an extra is absent, so the isBlank checks in initIntent see ""
     * rather than an unset field.
     */
    private String bankCardNum="",bankCardName="",bankNo="",bankCardId="";
    /**
     * phone is filled from the cached user when Next is pressed and later forwarded to the
     * verification screen. jumpType is "RechargeActivity" only when the recharge flow opened this
     * screen.
     */
    private String cardholder="",phone="",idBankCardType="",jumpType="";
    private View deleteView1,deleteView2,deleteView3;

    @Override
    protected int getLayoutId() {
        this.mActivity = this;
        addActivity(mActivity);
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeat call
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT","v3_wage_bind_input_info_page");
        // initIntent may call finish() when the required extras are missing, but the layout id is
        // still returned.
        initIntent();
        return R.layout.activity_new_channel_binding_card_input_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(mActivity);
        // Unregistering keeps responses that arrive after the screen closes from reaching this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initView() {
        this.title=(TitleBar) findViewById(com.arya.db.R.id.title);
        this.title.setRightTextButton("帮助说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page for bank cards in the in-app web screen.
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION_URL+"?type=bank_card");
            }
        });
        this.title.setmRightTvSize(14);
        this.teCardAccount=(TextView) findViewById(R.id.te_card_account);
        this.teBankName=(TextView) findViewById(R.id.te_bank_name);
        this.etUserName=(EditText) findViewById(R.id.et_user_name);
        this.etUserName.setOnClickListener(this);
        this.etUserIdCard=(EditText) findViewById(R.id.et_user_id_card);
        this.etUserIdCard.setOnClickListener(this);
        this.teWarning=(ImageView) findViewById(R.id.te_warning);
        this.teWarning.setOnClickListener(this);
        this.teNext=(TextView) findViewById(R.id.te_next);
        this.teNext.setOnClickListener(this);
        checkedAllow=(CheckBox) findViewById(R.id.checked_allow);
        userProtocol = findViewById(R.id.user_protocol);
        userProtocol.setOnClickListener(this);
        title.setTitle("填写银行卡信息");
        title.setLeftClickFinish(mActivity);
        deleteView1=findViewById(R.id.et_delete);
        deleteView2=findViewById(R.id.et_delete_2);
        deleteView3=findViewById(R.id.et_delete_3);
        deleteView1.setOnClickListener(this);
        deleteView2.setOnClickListener(this);
        deleteView3.setOnClickListener(this);
        // The clear icon shows only while the field has focus and holds text. The text watchers
        // handle later edits.
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!StringUtil.isEmpty(etUserName.getText().toString())) {
                        deleteView1.setVisibility(View.VISIBLE);
                    }else {
                        deleteView1.setVisibility(View.INVISIBLE);
                    }
                }else {
                    deleteView1.setVisibility(View.INVISIBLE);
                }
            }
        });

        etUserIdCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!StringUtil.isEmpty(etUserIdCard.getText().toString())) {
                        deleteView2.setVisibility(View.VISIBLE);
                    }else {
                        deleteView2.setVisibility(View.INVISIBLE);
                    }
                }else {
                    deleteView2.setVisibility(View.INVISIBLE);
                }
            }
        });

        // isFirst is still false here, so both fields stay editable and the Next button starts in
        // its active colours.
        controlViewShow(isFirst);
        setButColor(!isFirst);
        // teCardAccount shows the bank name and teBankName shows the card number, both taken from
        // the extras. The recharge recognition result can replace them later.
        this.teCardAccount.setText(TextUtils.isEmpty(bankCardName)?"":bankCardName);
        if(!StringUtil.isBlank(cardholder)&&!StringUtil.isBlank(bankCardNum)){
            setButColor(true);
        }
        initListener();
        setHint();
        this.teBankName.setText(TextUtils.isEmpty(bankCardNum)?"":bankCardNum);
    }


    private void setHint() {
        try {
            SpannableString ss=new SpannableString("请输入持卡人姓名");
            // The span sets 15 dp, because the second argument means density-independent units.
            // The same span object is reused for both hints.
            AbsoluteSizeSpan ass=new AbsoluteSizeSpan(15, true);
            ss.setSpan(ass,0,  ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The hint gets a copy of the styled text, so the 15 dp size applies only to the hint
            // and not to what the user types.
            etUserName.setHint(new SpannedString(ss));

            SpannableString ssId=new SpannableString("请输入持卡人身份证号码");
            ssId.setSpan(ass,0,  ssId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etUserIdCard.setHint(new SpannedString(ssId));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the hints is also sent to the crash reporter, and the
            // fields keep their default hints.
            CrashReport.postCatchedException(e);
        }

    }

    private void initListener() {
        // These watchers toggle the clear icons as the text changes, which complements the focus
        // listeners.
        etUserName.addTextChangedListener(new UserNameTextWatcher());
        etUserIdCard.addTextChangedListener(new UserCardTextWatcher());
    }

    @Override
    protected void initData() {
        // Each response handler dismisses this dialog first.
        UIUtil.showWaitDialog(mActivity);
        // The class hash code acts as a request tag. The WalletCheckValidInfoResponse handler
        // ignores any response whose _type does not match it.
        WageModuleMgr.getInstance().validInfo(NewChannelBindingCardInputInfoActivity.class.hashCode());
        //渠道充值
        if ("RechargeActivity".equals(jumpType) && !StringUtil.isBlank(bankCardNum)) {
            // The recognised card details arrive in the WalletBankInfoResponse handler, which
            // overwrites the bank name and card number labels.
            WageModuleMgr.getInstance().bankCardRecognition(bankCardNum);
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(R.id.et_delete==id){
            etUserName.setText("");
        }else if(R.id.et_delete_2==id){
            etUserIdCard.setText("");
        }else if(R.id.et_delete_3==id){
        }else if(R.id.te_warning==id){
            showWarning();
        }else if(R.id.te_next==id){
            // Checks run in a fixed order: agreement, name, ID present, ID format, login, then
            // phone. The first failure shows a message and stops, so no request is sent.
            if(!checkedAllow.isChecked()){
                UIUtil.showToast(mActivity,"请选择用户协议");
                return;
            }
            String name=etUserName.getText().toString().trim();
            if(StringUtil.isBlank(name)){
                UIUtil.showToast(mActivity,"请输入持卡人姓名");
                return;
            }
            String idCard=etUserIdCard.getText().toString().trim();
            if(StringUtil.isBlank(idCard)){
                UIUtil.showToast(mActivity,"请输入身份证号");
                return;
            }
            // Uppercasing lets an ID ending in a lowercase x pass validation and be sent with X.
            // The uppercased value is the one put into the command.
            String upperIdCard = idCard.toUpperCase();
            if (!CheckIdCardUtils.validateCard(upperIdCard)) {
                ToastUtil.showShortToast("输入正确格式的身份证号");
                return;
            }
            // The phone number comes from the cached logged-in user, not from any input on this
            // screen. A missing user means the session has to be renewed.
            UserBean user= UserCacheUtils.getUser("user_bean_key");
            if(user == null) {
                UIUtil.showToast(mActivity, "登录失效请重新登录");
                return;
            }
            phone = user.getPhone();
            if(!StringUtil.isMobileNumber(phone)){
                UIUtil.showToast(mActivity,"请输入正确手机号");
                return;
            }

            //渠道接口进入重置手机号
            if ("RechargeActivity".equals(jumpType)) {
                UIUtil.showWaitDialog(mActivity);
                // Tag 31 marks this request, and the WalletRestCardPhoneResponse handler ignores
                // replies with any other _type.
                WageModuleMgr.getInstance().resetPhone(bankCardId,phone,31);
            } else {
                UIUtil.showWaitDialog(mActivity);
                // The command is kept in a field, so it stays reachable after the asynchronous
                // bind request is sent.
                command=new WalletBindCardCommand();
                command.setIdCard(upperIdCard);
                command.setPhone(phone);
                command.setUserName(name);
                command.setLinkAccountType(idBankCardType);
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT","v3_wage_bind_input_info_next_click");
                // Spaces used to group the card number for display are removed, so "1234 5678" is
                // sent as "12345678".
                command.setBankCardNo(bankCardNum.replace(" ", ""));
                // Tag 0 marks this bind request. The bind handler acts on a successful result only
                // when _type is 0.
                WageModuleMgr.getInstance().bindBankCard(command,0);
            }

        }else if(R.id.user_protocol == id){
            jumpWeb(BaseApi.SERVER_RES_WAGEINSTRUCTION_URL);
        }

    }

    // 跳转到网页
    private void jumpWeb(String url) {
        Intent intent = new Intent(mActivity, WebSiteActivity.class);
        // WebSiteActivity loads the page given under the param_wap_url key.
        intent.putExtra("param_wap_url",url);
        startActivity(intent);
    }

    private void showWarning() {
        // Shows the bank card explanation text in a dialog, and both buttons just close it.
        String content=mActivity.getResources().getString(R.string.binding_bank_card_warning)  ;
        NewConfirmDialog dlg = new NewConfirmDialog(mActivity, "银行卡说明", content, "", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dlg.show();
    }

    public void initIntent(){
        Intent intent = getIntent();
        // Card number, bank name and bank number are optional extras. Each one is read only when
        // present.
        if(intent.hasExtra("BANK_CARD_NUM")){
            bankCardNum=intent.getStringExtra("BANK_CARD_NUM");
        }

        if(intent.hasExtra("BANK_CARD_NAME")){
            bankCardName=intent.getStringExtra("BANK_CARD_NAME");
        }

        if(intent.hasExtra("BANK_CARD_NO")){
            bankNo=intent.getStringExtra("BANK_CARD_NO");
        }

        if(intent.hasExtra(BANK_CARD_TYPE)){
            idBankCardType=intent.getStringExtra(BANK_CARD_TYPE);
        }

        // Only type "1" continues. Any other type shows a message and returns before jumpType and
        // bankCardId are read, so both stay empty.
        if(!"1".equals(idBankCardType)){
            ToastUtil.showShortToast(mActivity,"非法调用");
            return;
        }

        if(intent.hasExtra("RechargeActivity")){
            jumpType = intent.getStringExtra("RechargeActivity");
        }
        if(intent.hasExtra("CARD_ID")){
            bankCardId = intent.getStringExtra("CARD_ID");
        }
        // The recharge path needs only a card id. The bind path needs a card number, bank name and
        // type, and a missing value closes the screen.
        if ("RechargeActivity".equals(jumpType)) {
            if (StringUtil.isBlank(bankCardId)) {
                finish();
                return;
            }
        } else {
            if (StringUtil.isBlank(bankCardNum) || StringUtil.isBlank(bankCardName) || TextUtils.isEmpty(idBankCardType)) {
                finish();
                return;
            }
        }
    }
    private void isInput(){
        if(etUserName.toString().trim().length()>0&&etUserIdCard.toString().trim().length()>0){
            setButColor(true);
        }else{
            setButColor(false);
        }

    }
    /**
     * Only the look of the Next button changes here. It stays clickable either way, because the
     * real checks run in onClick.
     */
    private void setButColor(boolean isOk){
        if(isOk){
            this.teNext.setTextColor(getResources().getColor(R.color.white));
            this.teNext.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_gradient);
        }else{
            this.teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            this.teNext.setBackgroundResource(R.drawable.common_round_rectangle_bg_65);
        }
    }

    /**
     * true locks both identity fields and false unlocks them. The WalletCheckValidInfoResponse
     * handler decides which applies.
     */
    private void controlViewShow(boolean isShow) {
        if(!isShow){
            this.etUserName.setEnabled(true);
            this.etUserIdCard.setEnabled(true);
            return;
        }
        this.etUserName.setEnabled(false);
        this.etUserIdCard.setEnabled(false);
    }

    class UserPhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(StringUtil.isEmpty(editable.toString())){
                deleteView3.setVisibility(View.INVISIBLE);
            }else {
                deleteView3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the name field's clear icon whenever text is present, including text set by code.
     */
    class UserNameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(StringUtil.isEmpty(editable.toString())){
                deleteView1.setVisibility(View.INVISIBLE);
            }else {
                deleteView1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same behaviour as the name watcher, applied to the ID field and its clear icon.
     */
    class UserCardTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(StringUtil.isEmpty(editable.toString())){
                deleteView2.setVisibility(View.INVISIBLE);
            }else {
                deleteView2.setVisibility(View.VISIBLE);
            }
        }
    }

    private WalletBindCardCommand command;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBindCardResponse response) {
        // The dialog is dismissed before any early return, so a rejected or failed response never
        // leaves the spinner showing.
        UIUtil.dismissDlg();
        // When showHttpException returns true, the error has already been handled and nothing else
        // runs.
        if(UIUtil.showHttpException(mActivity,response))return;
        // The code "1000" together with a result counts as success. Anything else shows the server
        // message, or a network hint when the message is blank.
        if(response!=null&& "1000".equals(response.code)&&response.getResult()!=null){
            WalletBindCardResponse.ResultBean result=response.getResult();
            if(response._type== 0){
                // An isSuccess value of 1 means the card was bound. Any other value shows the
                // result's own failure message.
                if(1==result.getIsSuccess()){
                    UIUtil.showWaitDialog(mActivity);
                    // After a successful bind, the flow goes on to the password check. Its reply
                    // is handled by the WalletCheckHasPwdResponse handler.
                    WageModuleMgr.getInstance().hasPassword();
                    //新版首页重置首页数据
                    EventBus.getDefault().post(new RefreshFlagBean(10));
                    EventBus.getDefault().post(new RefreshFlagBean(11));
                }else{
                    UIUtil.showErrorPop(mActivity,result.getMsg());
                }
            }
        }else{
            if(StringUtil.isBlank(response.msg)){
                UIUtil.showToast(mActivity,"提交失败,检查网络");
            }else{
                UIUtil.showErrorPop(mActivity,response.msg);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckHasPwdResponse response) {
        UIUtil.dismissDlg();
        if(UIUtil.showHttpException(mActivity,response))return;
        if(response!=null&& "1000".equals(response.code)&&response.getResult()!=null){
            // Other screens are told to reload the card list before the password result is looked
            // at.
            EventBus.getDefault().post(new RefreshMyBankCard());
            //检测是否有支付密码 1有
            if(response.getResult().getHasPassword() != 1){
                remindSettingPayPwd();
            }else {
                UIUtil.showToast(mActivity,"银行卡绑定成功");
                RefreshHomeBean bean=new RefreshHomeBean();
                // The home screen is told that a card is now bound, and then every activity in
                // this flow is closed.
                bean.setBindingCard(true);
                EventBus.getDefault().post(bean);
                finishAll();
            }
        }else {
            if(StringUtil.isBlank(response.msg)){
                UIUtil.showToast(mActivity,"网络错误,请检查网络");
            }else{
                UIUtil.showErrorPop(mActivity,response.msg);
            }
        }
    }

    /**
     * 提醒设置支付密码
     */
    private void remindSettingPayPwd() {
        // Both choices close the flow with finishAll. "Set now" opens the wallet settings screen
        // first.
        NewConfirmDialog dlg = new NewConfirmDialog(mActivity, "绑定成功，再设置一个支付密码就能充值和提现啦", "先不设置", "马上设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, WageSettingActivity.class));
                finishAll();
            }
        });
        dlg.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankInfoResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        // An isSuccess value of 1 fills in the recognised card number and bank name. Any other
        // result leaves the labels unchanged.
        if(response!=null&& "1000".equals(response.code)&&response.getResult()!=null){
            WalletBankInfoBean result =response.getResult();
            if(result.getIsSuccess()==1){
                String bankCardNo = result.getBankCardNo();
                teBankName.setText(TextUtils.isEmpty(bankCardNo)?"":bankCardNo);
                teCardAccount.setText(TextUtils.isEmpty(result.getBankName())?"":result.getBankName());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckValidInfoResponse response) {
        UIUtil.dismissDlg();
        if(UIUtil.showHttpException(mActivity,response))return;
        // Responses tagged for another requester are ignored, so only the lookup sent from
        // initData is handled here.
        if(NewChannelBindingCardInputInfoActivity.class.hashCode()!=response._type){
            return;
        }
        if(response!=null&& "1000".equals(response.code)){
            if(response.getResult()!=null){
                // With stored details present, the fields are locked so the saved identity is
                // used. They unlock again if the name or ID is blank, so the user can fill in the
                // missing part.
                isFirst=true;
                controlViewShow(isFirst);
                WalletCheckValidInfoResponse.ResultBean result=response.getResult();
                String name=result.getUserName();
                String idCard=result.getIdCardNO();
                if(StringUtil.isBlank(name)||StringUtil.isBlank(idCard)){
                    controlViewShow(false);
                }
                // setText triggers the text watchers, which show the clear icons. The two
                // following lines hide them again, because the values came from the server.
                etUserName.setText(name);
                etUserIdCard.setText(idCard);
                deleteView1.setVisibility(View.INVISIBLE);
                deleteView2.setVisibility(View.INVISIBLE);
            }
        }else{
            if(StringUtil.isBlank(response.msg)){
                UIUtil.showToast(mActivity,"获取信息失败,请检查网络");
            }else{
                UIUtil.showErrorPop(mActivity,response.msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListWalletBankInfoResponse response) {
        UIUtil.dismissDlg();
        if(UIUtil.showHttpException(mActivity,response))return;
        if(response!=null&& "1000".equals(response.code)){
            // A non-empty list opens a picker. The chosen entry's bank name goes to teCardAccount
            // and its card number to teBankName.
            if(response.getResult()!=null&&response.getResult().size()>0){
                ChooseCradDialog dlg=new ChooseCradDialog(mActivity, response.getResult(), new ChooseCradDialog.BackCall() {
                    @Override
                    public void call(ListWalletBankInfoResponse.ResultBean result) {
                        teCardAccount.setText(result.getBankName());
                        teBankName.setText(TextUtils.isEmpty(result.getBankCardNo())?"":result.getBankCardNo());
                    }
                });
                dlg.show();
            }
        }else{
            if(StringUtil.isBlank(response.msg)){
                UIUtil.showToast(mActivity,"获取信息失败,请检查网络");
            }else{
                UIUtil.showErrorPop(mActivity,response.msg);
            }
        }
    }

    /**
     * 获取短信验证码回调
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletRestCardPhoneResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        // Only replies to the tag-31 reset request are handled. A null response or any other _type
        // stops here.
        if (response == null || response._type != 31) return;
        if ("1000".equals(response.code)) {

            WalletRestCardPhoneResponse.ResultBean responseResult = response.getResult();
            if (responseResult != null) {
                if (responseResult.getIsSuccess() == 1) {
                    //成功,发送验证码
                    // 跳转到重置手机号界面
                    Intent intent = new Intent(mActivity, VerificationPhoneCodeActivity.class);
                    // The verification screen gets the phone, the reset token, the card id and the
                    // jump type. This screen stays open behind it.
                    intent.putExtra(PHONE, phone);
                    intent.putExtra(RESET_PHONE_TOKEN, responseResult.getToken());
                    intent.putExtra("CARD_ID", bankCardId);
                    intent.putExtra(JUMP_TYPE, jumpType);
                    startActivity(intent);
                } else {
                    // A rejected reset shows the server's failure reason as a toast.
                    UIUtil.showToast(mActivity, responseResult.getFailReason());
                }

            }
        } else {
            if (StringUtil.isBlank(response.msg)) {
                UIUtil.showToast(mActivity, "获取信息失败,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, response.msg);
            }
        }
    }
}
