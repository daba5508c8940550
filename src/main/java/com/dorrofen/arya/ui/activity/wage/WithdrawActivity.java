/*
 * Runs the wallet screen that withdraws balance to one of the user's bank cards. The card list and
 * a starting balance come in as intent extras. A balance query then returns a
 * WalletQueryBalanceResponse over EventBus, which replaces allChargeAmount and the balance label.
 * The amount is typed on the in-page number keyboard into etRecharge, with at most two decimals.
 * The next button checks card, amount, balance and the single-withdrawal cap, then asks the user
 * to set a pay password or opens the password dialog that submits the withdrawal. On success it
 * opens WithdrawResultActivity and posts RefreshFlagBean(10).
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletChargeResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletQueryBalanceResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.LineEditText;
import com.dorrofen.arya.widget.NumberKeyboardView;
import com.dorrofen.arya.widget.dlg.ChooseMyCardDialog;
import com.dorrofen.arya.widget.dlg.InputPwdRWDialog;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleWhiteBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包模块  提现
 */
public class WithdrawActivity extends NewArrayBaseActivity implements View.OnClickListener {

    /**
     * Context for every toast, dialog and intent here; assigned in getLayoutId.
     */
    private Activity mActivity;

    private TextView pointMoneyTv;
    private TextView teBankName;
    private TextView teBankNum;
    private TextView teBankLimit;
    private LinearLayout linearChooseBank;
    private LineEditText etRecharge;
    private TextView teBalance;
    private TextView teRecharge;
    private TitleWhiteBar title;
    private ImageView imgBankIcon;
    private TextView chooseBankCard;
    private NumberKeyboardView viewKeyboard;
    /**
     * Id of the card the withdrawal goes to; set from the first card in initData and replaced when
     * another card is picked.
     */
    private String cardId = "";
    /**
     * Trimmed amount text captured when the next button is pressed, then passed to the password
     * dialog.
     */
    private String chargeAmount = "";
    /**
     * Withdrawable balance kept as text; starts from the BALANCE extra and is overwritten by a
     * successful balance query.
     */
    private String allChargeAmount = "";

    /**
     * Cards from the CARD_LIST extra; the first one is the default and the whole list feeds the
     * card chooser.
     */
    private List<WalletBankCardBean> result = new ArrayList<>();
    /**
     * Held in a field so the error pop-up click handlers in the fail callback can dismiss it.
     */
    private InputPwdRWDialog inputPwdDialog;
    /**
     * Extra keys that WithdrawResultActivity reads back.
     */
    public static final String BEAN_NO = "BEAN_NO";
    public static final String BEAN_NAME = "BEAN_NAME";

    @Override
    protected int getLayoutId() {
        mActivity = this;
        initIntent();
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_withdraw_page");
        return R.layout.activity_withdraw;
    }

    /**
     * Loads the card list and balance; a null or empty card list finishes the screen, but finish()
     * does not stop the caller's remaining code.
     */
    private void initIntent() {
        result = this.getIntent().getParcelableArrayListExtra("CARD_LIST");
        allChargeAmount = getIntent().getStringExtra("BALANCE");
        if (result == null || result.size() <= 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId so balance events stop reaching this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = findViewById(com.arya.db.R.id.title);
        title.setTitle("提现");
        title.setLeftClickFinish(mActivity);
        imgBankIcon = findViewById(R.id.img_bank_icon);
        teBankName = findViewById(R.id.te_bank_name);
        teBankNum = findViewById(R.id.te_bank_num);
        teBankLimit = findViewById(R.id.te_bank_limit);
        linearChooseBank = findViewById(R.id.linear_choose_bank);
        linearChooseBank.setOnClickListener(this);

        etRecharge = findViewById(R.id.et_recharge);
        teBalance = findViewById(R.id.te_balance);
        teRecharge = findViewById(R.id.te_recharge);
        pointMoneyTv = findViewById(R.id.point_money_tv);

        teRecharge.setOnClickListener(this);
        chooseBankCard = findViewById(R.id.choose_bank_card);
        chooseBankCard.setText("选择到账银行");

        viewKeyboard = findViewById(R.id.view_keyboard);

        // The "withdraw all" button copies the full balance into the amount field, e.g. "1234.5"
        // becomes 1234.5 and is written back as "1234.5", with the cursor at the end. A balance of
        // zero or less shows a toast and greys the button. A blank balance does nothing, and
        // unparsable text falls into the catch and only shows the toast.
        findViewById(R.id.te_amount_all_out).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_withdraw_all_blance_click");
                try {
                    if (!StringUtil.isBlank(allChargeAmount)) {
                        float temp = Float.parseFloat(allChargeAmount);
                        if (temp > 0) {
                            String result = String.valueOf(temp);
                            etRecharge.setText(result);
                            etRecharge.setSelection(result.length());
                            setButColor(true);
                        } else {
                            UIUtil.showToast(mActivity, "没有可提现余额");
                            setButColor(false);
                        }
                    }
                } catch (Exception ex) {
                    UIUtil.showToast(mActivity, "没有可提现余额");
                }
            }
        });
        // Shows the intent balance straight away, formatted by StringUtil.fmtMicrometer; the
        // balance query later rewrites the same label.
        String moneyText = String.format("可转出到卡%s元", StringUtil.fmtMicrometer(allChargeAmount));
        pointMoneyTv.setText(moneyText);
        initListener();
    }

    private void initListener() {
        viewKeyboard.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {

            // Builds the new text before writing it. A "." on an empty field gives "0.", a second
            // "." is ignored, and digits are appended. If the result would carry more than two
            // decimals the key is dropped: "12.34" plus "5" gives "12.345", whose fraction "345"
            // is too long, so the field stays "12.34". The button is coloured active even when the
            // key is dropped.
            @Override
            public void onInsertKeyEvent(String number) {
                String str = etRecharge.getText().toString();
                if (number.equals(".")) {
                    if (str.length() <= 0) {
                        str += "0";
                    }
                    if (!str.contains(number)) {
                        str += number;
                    }
                } else {
                    str += number;
                }
                setButColor(true);
                // For "12." split returns only ["12"] because trailing empty strings are removed,
                // so a freshly typed point passes the check.
                String[] strArr = str.split("\\.");
                if (strArr.length > 1 && strArr[1].length() > 2) {
                    return;
                }
                etRecharge.setText(str);
                etRecharge.setSelection(etRecharge.getText().length());


            }

            @Override
            public void onDeleteKeyEvent() {
                String str = etRecharge.getText().toString();
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                    etRecharge.setText(str);
                    etRecharge.setSelection(etRecharge.getText().length());
                    if (str.length() <= 0) {
                        setButColor(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Selects and displays the first card, then, for a logged-in user, shows a wait dialog
        // that onEventMainThread dismisses when the balance answer arrives.
        WalletBankCardBean temp = result.get(0);
        changeClickUI(temp);
        cardId = temp.getId();
		/* 查询余额 */
        if (UserManger.getInstance().isLogin()) {
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().getBalance();
        }

    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: card chosen, amount entered, amount
        // not above balance, amount below the cap. Only then is the pay password considered.
        if (R.id.te_recharge == v.getId()) {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_withdraw_next_click");
            if (StringUtil.isBlank(cardId)) {
                UIUtil.showToast(mActivity, "请选择银行卡");
                return;
            }
            chargeAmount = etRecharge.getText().toString().trim();
            if (chargeAmount.length() <= 0) {
                UIUtil.showErrorPop(mActivity, "请输入提现金额");
                return;
            }
            // Compared as floats, so with a balance of "100" an input of "100.01" is rejected and
            // "100" is accepted.
            float allCharge = Float.parseFloat(chargeAmount);
            if (Float.parseFloat(allChargeAmount) < allCharge) {
                UIUtil.showErrorPop(mActivity, "提现额度超过账户余额！");
                return;
            }
			/* 最大限额*/
            if (Float.parseFloat(chargeAmount) >= 50000.00f) {
                UIUtil.showErrorPop(mActivity, "单次提现最大限额50000.00元");
                return;
            }

			/* 从sp获取是否设置过支付密码*/
            boolean hasPayPWD = SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd", false);
            if (!hasPayPWD) {
                // The "设置" choice opens SettingForgetPhoneCodeActivity with JUMP_TYPE 1; the "取消"
                // listener has an empty body.
                NewConfirmDialog dialog = new NewConfirmDialog(mActivity, String.format("提现需要先设置支付密码"), "取消", "设置",
                        R.color.text_color_FF999999, R.color.text_color_FF0076FF, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, SettingForgetPhoneCodeActivity.class);
                        intent.putExtra("JUMP_TYPE", 1);
                        startActivity(intent);

                    }
                });
                dialog.show();
            } else {
                // The dialog receives the "WITHDRAW_CODE" type, the amount and the card id, and
                // reports the outcome through VaildResult.
                inputPwdDialog = new InputPwdRWDialog(mActivity, "WITHDRAW_CODE", chargeAmount,
                        cardId, new InputPwdRWDialog.VaildResult() {

                    @Override
                    public void success(WalletChargeResponse reponse, String err) {
                        // Only an isSuccess of 1 leads anywhere; any other value in success leaves
                        // the screen unchanged.
                        if (1 == reponse.getResult().getIsSuccess()) {
                            Intent intent = new Intent(mActivity,
                                    WithdrawResultActivity.class);
                            intent.putExtra(BEAN_NO, reponse.getResult().getBankCardNo());
                            intent.putExtra(BEAN_NAME, reponse.getResult().getBankName());
                            startActivity(intent);
                            finish();
                            // Posted after starting the result screen and finishing, so other
                            // subscribers to RefreshFlagBean can refresh their data.
                            EventBus.getDefault().post(new RefreshFlagBean(10));

                        }
                    }

                    @Override
                    public void fail(String err, WalletChargeResponse response) {
                        // The error text comes from the result's fail reason when a result exists,
                        // else the response message, else the network-error text. Either pop-up
                        // dismisses the password dialog when clicked.
                        if (response != null && response.getResult() != null) {
                            UIUtil.showErrorPop(mActivity, response.getResult().getFailReason(),
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (inputPwdDialog != null) {
                                                inputPwdDialog.dismiss();
                                            }

                                        }
                                    });
                        } else {
                            String msg = "网络异常,请检查网络";
                            if (response != null) {
                                msg = response.getMsg();
                                if (StringUtil.isBlank(msg)) {
                                    msg = "网络异常,请检查网络";
                                }
                            }
                            UIUtil.showErrorPop(mActivity, msg, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (inputPwdDialog != null) {
                                        inputPwdDialog.dismiss();
                                    }

                                }
                            });


                        }
                    }
                });
                inputPwdDialog.show();
            }


        } else if (R.id.linear_choose_bank == v.getId()) {
            // The chooser gets the current card id and the full list; its callback updates both
            // the display and cardId, so the next submission uses the new card.
            ChooseMyCardDialog dialog = new ChooseMyCardDialog(mActivity, cardId, result, (bean -> {
                changeClickUI(bean);
                cardId = bean.getId();
            }));
            dialog.show();
        }

    }

    /**
     * Changes only text and background colours; the button stays clickable, and onClick does the
     * real validation.
     */
    private void setButColor(boolean isAvail) {
        if (isAvail) {
            teRecharge.setTextColor(getResources().getColor(
                    R.color.white));
            teRecharge.setBackgroundColor(getResources().getColor(
                    R.color.common_bg_FF2772FF));
        } else {
            teRecharge.setTextColor(getResources().getColor(
                    R.color.text_color_FFBABABA));
            teRecharge.setBackgroundColor(getResources().getColor(
                    R.color.common_bg_FFDDDDDD));
        }
    }

    /**
     * Shows the bank name and only the last four digits, e.g. "6222020012345678" becomes
     * "尾号(5678)". The icon URL is BaseApi.URL_PAY_IMG followed by the bank code, with
     * icon_bank_card as the placeholder image.
     */
    private void changeClickUI(WalletBankCardBean temp) {
        teBankName.setText(temp.getBanKName());
        teBankNum.setVisibility(View.INVISIBLE);
        String num = temp.getBankCardNo();
        String subStr = num.substring(num.length() - 4, num.length());
        teBankLimit.setText(String.format("尾号(%s)", subStr));
        String url = BaseApi.URL_PAY_IMG + temp.getBankCode();
        ImageLoaderProxy.getInstance().displayImage(mActivity, url, imgBankIcon,
                R.drawable.icon_bank_card);

    }

    /* 查询余额*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletQueryBalanceResponse event) {
        // The wait dialog is dismissed first so it closes even when showHttpException reports an
        // error and the method returns.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, event)) {
            return;
        }
        // Updates the balance only for code "1000" with isSuccess 1; a blank balance is stored as
        // "0", and any other isSuccess shows the fail reason.
        if (event != null && "1000".equals(event.getCode())) {
            WalletQueryBalanceResponse.ResultBean result = event.getResult();
            int success = result.getIsSuccess();
            if (success == 1) { // 1, 查询成功,
                allChargeAmount = StringUtil.isBlank(result.getBalance()) ? "0" : result.getBalance();
                String allCharge = String.format("可转出到卡%s元", StringUtil.fmtMicrometer(allChargeAmount));
                pointMoneyTv.setText(allCharge);
            } else {
                UIUtil.showToast(mActivity, result.getFailReason());
            }
        }
    }
}
