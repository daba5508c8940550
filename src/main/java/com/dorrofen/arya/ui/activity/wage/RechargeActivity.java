/*
 * Runs the wallet recharge screen, where the user picks a bound bank card, types an amount on an
 * in-page number keypad, and confirms with a payment password before moving on to an SMS code
 * screen. The card list comes from the "CARD_LIST" intent extra; when that is missing or empty, a
 * bank-card request is sent and its reply arrives as an EventBus event handled on the main thread.
 * Both paths select the first card. The fields cardId and chargeAmount hold the current choice and
 * are read later by click handlers and dialog callbacks. EventBus registration happens in
 * getLayoutId and is undone in onDestroy.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletChargeResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.LineEditText;
import com.dorrofen.arya.widget.NumberKeyboardView;
import com.dorrofen.arya.widget.dlg.ChooseMyCardDialog;
import com.dorrofen.arya.widget.dlg.InputPwdRWDialog;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dlg.constant.DlgConstant;
import com.dorrofen.arya.widget.title.TitleWhiteBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends NewArrayBaseActivity implements View.OnClickListener {

    /**
     * Used as a marker value in extras passed to the bind-card screens, so they can tell they were
     * opened from here.
     */
    public static final String ACTIVITY_NAME="RechargeActivity";
    //充值的最小金额
    public final float LEAST_AMOUNT=0.1f;
    private boolean isSuccess=false;
    private InputPwdRWDialog inputPwdDialog;
    private ImageView imgBankIcon;
    private Activity mActivity;
    /**
     * Extra keys read by RechargePhoneCodeActivity; the success callback fills all six.
     */
    public static final String PHONE="PHONE";
    public static final String TRAN_NO="TRAN_NO";
    public static final String CARD_ID="CARD_ID";
    public static final String PWD="PWD";
    public static final String CHARGE_AMOUNT="CHARGE_AMOUNT";
    public static final String BANK_CARD_NAME="BANK_CARD_NAME";


    /**
     * An empty id means no card is chosen yet, and the recharge click stops with a toast while it
     * stays blank.
     */
    private String cardId="";
    /**
     * Captured when the recharge button is clicked and read again inside the password dialog's
     * success callback.
     */
    private String chargeAmount="";
    /**
     * Starts empty, is replaced by the intent extra (which may be null), and later by a successful
     * bank-card response.
     */
    private List<WalletBankCardBean> result = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        mActivity=this;
        // The isRegistered guard prevents a second registration if getLayoutId runs more than
        // once; EventBus rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Analytics event recording that the recharge page was opened.
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_recharge_page");
        return R.layout.activity_recharge;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in getLayoutId, so no bank-card events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
    private void initIntent() {
        // A missing extra yields null, which the check below treats like an empty list.
        result = getIntent().getParcelableArrayListExtra("CARD_LIST");
        if(result == null || result.size() <= 0){
            // The wait dialog stays up until the WalletBankCardResponse handler dismisses it when
            // the reply arrives.
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().getBankCardInfo(1,RechargeActivity.class.hashCode());
        }
    }

    private TitleWhiteBar title;
    private TextView teBankName,teBankNum,teBankLimit,teRecharge,chooseBankCard;
    private LinearLayout linearChooseBank;
    private EditText etRecharge;
    private NumberKeyboardView viewKeyboard;

    @Override
    protected void initView() {
        // Runs first so that cards passed in the intent are already in result when initData picks
        // the first one.
        initIntent();
        title = findViewById(com.arya.db.R.id.title);
        title.setTitle("充值");
        title.setLeftClickFinish(mActivity);

        imgBankIcon = findViewById(R.id.img_bank_icon);
        teBankName = findViewById(R.id.te_bank_name);
        teBankNum = findViewById(R.id.te_bank_num);
        teBankNum.setOnClickListener(this);
        teBankLimit = findViewById(R.id.te_bank_limit);
        linearChooseBank = findViewById(R.id.linear_choose_bank);
        linearChooseBank.setOnClickListener(this);
        etRecharge = findViewById(R.id.et_recharge);
        teRecharge = findViewById(R.id.te_recharge);
        teRecharge.setOnClickListener(this);
        viewKeyboard = findViewById(R.id.view_keyboard);
        chooseBankCard = findViewById(R.id.choose_bank_card);
        chooseBankCard.setText("选择支付银行");
        // On API 10 and below the field takes no input type at all; otherwise the soft keyboard is
        // hidden, and setShowSoftInputOnFocus(false) is called through reflection so focusing the
        // field does not open the system keyboard. The NumberKeyboardView supplies all input. If
        // reflection fails, the exception is only printed.
        if (Build.VERSION.SDK_INT <= 10) {
            etRecharge.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<LineEditText> cls = LineEditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etRecharge, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initListener();
    }
    private void initListener(){
        viewKeyboard.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                String amount = etRecharge.getText().toString();//金额
                //避免多次输入“.”
                if(text.equals(".")){
                    if(amount.length()<=0){
                        amount=amount+"0";
                    }
                    if(!amount.contains(text)){
                        amount+=text;
                    }
                }else{
                    amount+=text;
                }

                //控制小数点后两位
                String[]  amounts=amount.split("\\.");
                if(amounts.length>1){
                    if(amounts[1].length()>2){
                        return;
                    }
                }

                etRecharge.setText(amount);
                etRecharge.setSelection(etRecharge.getText().length());
                // Any accepted key gives the button its active colours.
                setButColor(true);
            }

            @Override
            public void onDeleteKeyEvent() {
                //判断是否已空
                String amount = etRecharge.getText().toString();
                // Deleting on an empty field is ignored; removing the last character greys the
                // button again.
                if (amount.length() > 0) {
                    amount = amount.substring(0, amount.length() - 1);
                    etRecharge.setText(amount);
                    etRecharge.setSelection(etRecharge.getText().length());
                    if(amount.length()<=0){
                        setButColor(false);
                    }
                }
            }
        });

    }
    @Override
    protected void initData() {
        // Covers only the intent-supplied list; a list fetched over the network is applied the
        // same way in the response handler.
        if (result != null && result.size() > 0) {
            WalletBankCardBean be = result.get(0);
            changeClickUI(be);
            cardId = be.getId();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checks run in this order: a card must be chosen, the amount must be non-empty and at
        // most 10000, and a payment password must be set. Only then does the password dialog open.
        if (id == R.id.te_recharge) {
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_recharge_next_click");
                if (StringUtil.isBlank(cardId)){
                    UIUtil.showToast(mActivity, "请选择银行卡");
                    return;
                }
                chargeAmount = etRecharge.getText().toString().trim();
                if(chargeAmount.length()>0){
                    // The comparison is strict, so "10000" passes and "10000.01" is rejected.
                    // Keypad input holds only digits and one dot, so "0." parses to 0.0.
                    if(10000.0f<Float.parseFloat(chargeAmount)){
                        UIUtil.showErrorPop(mActivity,"充值金额不能大于银行卡单日交易限额！");
                        return;
                    }

                    // The preference defaults to false, which counts as no payment password set.
                    // Cancel does nothing; confirm opens the password setup screen with JUMP_TYPE
                    // 1. The return keeps the password dialog from opening.
                    boolean isMengding = SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd", false);
                    if(!isMengding){//未设置支付密码，显示确认框，前往设置
                        NewConfirmDialog dialog = new NewConfirmDialog(mActivity,
                                String.format("充值需要先设置支付密码"),
                                "取消", "设置",
                                R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, SettingForgetPhoneCodeActivity.class);
                                intent.putExtra("JUMP_TYPE",1);
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // The dialog gets the recharge code, the amount and the card id, and reports
                    // back through fail or success.
                    inputPwdDialog=new InputPwdRWDialog(mActivity, DlgConstant.RECHARGE_CODE, chargeAmount, cardId, new InputPwdRWDialog.VaildResult() {
                        @Override
                        public void fail(String code,WalletChargeResponse result) {
                            // Code "4230" means the bank's reserved phone number has changed, and
                            // leads to the update prompt in refPhone.
                            if("4230".equals(code)){
                                refPhone(result.getResult());
                            }else{//普通异常需要提示
                                // For other failures, a missing response or result shows the
                                // response message, or a network fallback when the message is
                                // blank. Otherwise the result's failReason is shown. Closing
                                // either error popup also dismisses the password dialog.
                                if(result==null||result.getResult()==null){
                                    UIUtil.showErrorPop(mActivity, (result != null ?
                                            (StringUtil.isBlank(result.getMsg()) ? "网络异常,请检查网络" :  result.getMsg())
                                            : "网络异常,请检查网络"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(inputPwdDialog!=null){
                                                inputPwdDialog.dismiss();
                                            }
                                        }
                                    });
                                }else{
                                UIUtil.showErrorPop(mActivity, result.getResult().getFailReason(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(inputPwdDialog!=null){
                                            inputPwdDialog.dismiss();
                                        }
                                    }
                                });
                            }
                            }
                        }

                        @Override
                        public void success(WalletChargeResponse result,String pwd) {
                            //跳转
                            WalletChargeResponse.ResultBean resultBean=result.getResult();
                            // The next screen opens only when isSuccess is 1; any other value
                            // leaves the password dialog open and does nothing else.
                            if(resultBean.getIsSuccess()==1){
                                Intent intent=new Intent(mActivity,RechargePhoneCodeActivity.class);
                                intent.putExtra(PHONE,resultBean.getPhoneNo());
                                intent.putExtra(TRAN_NO,resultBean.getOrderNo());
                                intent.putExtra(CARD_ID,cardId);
                                intent.putExtra(PWD,pwd);
                                intent.putExtra(CHARGE_AMOUNT,chargeAmount);
                                // Combines the on-screen bank name and last four digits, for
                                // example "bank name 1234".
                                intent.putExtra(BANK_CARD_NAME,String.format("%s %s",
                                        teBankName.getText().toString().trim(),teBankNum.getText().toString().trim()));
                                startActivity(intent);
                                inputPwdDialog.dismiss();
                            }
                        }
                    });
                    inputPwdDialog.show();

                }
        } else if (id == R.id.linear_choose_bank) {
                // The dialog receives the current cardId and the list, presumably to mark the
                // current card. A selection updates the display and cardId together, so the two
                // stay in step.
                new ChooseMyCardDialog(mActivity, cardId, result, new ChooseMyCardDialog.CallBack() {
                    @Override
                    public void getSelectCard(WalletBankCardBean bean) {
                        changeClickUI(bean);//银行卡信息
                        cardId = bean.getId();//选择的银行卡id
                    }
                }).show();
        }
    }

    /**
     * Shows the bank name, the last four digits of the card number, and a logo loaded from
     * URL_PAY_IMG plus the bank code, with icon_bank_card as the default image.
     */
    private void changeClickUI(WalletBankCardBean be) {
        //银行名
        teBankName.setText(be.getBanKName());
        //银行卡卡号4位
        String bankNumTmp = be.getBankCardNo();
        // For example, "6222020000001234" gives "1234"; the card number needs at least four
        // characters.
        String bankNum = bankNumTmp.substring(bankNumTmp.length() - 4, bankNumTmp.length());
        teBankNum.setText(bankNum);

        //银行logo
        String bankImgUrl = BaseApi.URL_PAY_IMG + be.getBankCode();
        ImageLoaderProxy.getInstance().displayImage(mActivity, bankImgUrl, imgBankIcon,R.drawable.icon_bank_card);

    }
    /**
     * Only colours change; clicks still reach onClick, which does nothing when the amount is
     * empty.
     */
    private void setButColor(boolean isClick){//是否可以点击
        if(isClick){
            teRecharge.setTextColor(getResources().getColor(R.color.white));
            teRecharge.setBackgroundColor(getResources().getColor(R.color.common_bg_FF2772FF));
        }else{//不可点击
            teRecharge.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teRecharge.setBackgroundColor(getResources().getColor(R.color.common_bg_FFDDDDDD));
        }
    }
    /**
     * Cancel does nothing. "Update now" dismisses any open password dialog and opens the card-info
     * screen with the card number, card id, bank name, card type "1" and the ACTIVITY_NAME marker
     * taken from the failed charge result.
     */
    private void refPhone(WalletChargeResponse.ResultBean msg){
        NewConfirmDialog dialog = new NewConfirmDialog(mActivity,
                "您的银行卡预留手机号已发生变更，请及时更新预留手机号",
                "取消", "马上更新",
                R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转手机号界面
                if(inputPwdDialog!=null){
                    inputPwdDialog.dismiss();
                }
                Intent intent = new Intent(mActivity, NewChannelBindingCardInputInfoActivity.class);
                intent.putExtra("BANK_CARD_NUM",msg.getBankCardNo());//银行卡号
                intent.putExtra(ACTIVITY_NAME,ACTIVITY_NAME);
                intent.putExtra("CARD_ID",msg.getBankCardId()); //银行卡id
                intent.putExtra("BANK_CARD_NUM_TYPE",msg.getBankName());//银行卡类型
                intent.putExtra(NewChannelBindingCardInputInfoActivity.BANK_CARD_TYPE, "1");
                startActivity(intent);
            }
        });
        dialog.show();
    }
    //绑定银行卡信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagBean mBean) {
        // Flag 11 triggers a fresh card fetch; its reply goes through the WalletBankCardResponse
        // handler below, like the fetch in initIntent.
        if (mBean.getFlag() == 11) {
            //刷新银行卡
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().getBankCardInfo(1, 0);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse response) {
        // Runs for every response, so the wait dialog opened by either fetch is closed.
        UIUtil.dismissDlg();
        // "1000" marks success. A non-empty list replaces result and reselects the first card,
        // which overrides any earlier choice. An empty list prompts the user to bind a card.
        if(response != null && "1000".equals(response.code)){
            if(response.getResult()!=null&&response.getResult().size()>0){
                //有银行卡
                result=response.getResult();
                WalletBankCardBean bean = result.get(0);
                changeClickUI(bean);
                cardId = bean.getId();
            }else{//没有银行卡-立即绑卡
                showDialog("绑定一张银行卡即可充值");
            }
        }else{
            // On failure, a blank message falls back to a network-error toast; otherwise the
            // server message is shown in an error popup.
            if(StringUtil.isBlank(response.msg)){
                UIUtil.showToast(mActivity,"网络异常,请检查网络");
            }else{
                UIUtil.showErrorPop(mActivity, response.msg);
            }
        }
    }
    /**
     * 使用对话框，提示用户绑定银行卡，点击确认进入银行卡绑定界面，点击取消，关闭当前界面
     */
    private void showDialog(String tips){
        // Cancel and the back callback both close this screen. Confirm opens the bind-card screen
        // with the WAGE_BIND_CARD marker and also closes this screen, so the user comes back
        // through whichever screen starts recharge again.
        NewConfirmDialog dialog = new NewConfirmDialog(mActivity,
                tips,
                "取消", "立即绑卡",
                R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //进入绑定银行卡界面
                Intent intent = new Intent();
                intent.putExtra("WAGE_BIND_CARD", ACTIVITY_NAME);
                intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                startActivity(intent);
                finish();
            }
        }, new NewConfirmDialog.BackCall() {
            @Override
            public void call() {
                mActivity.finish();//关闭当前界面
            }
        });
        dialog.show();
    }
}
