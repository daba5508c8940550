/*
 * Withdraws wallet balance to a bank card. Setup registers the screen on EventBus. initData then
 * asks WageModuleMgr for the balance and the card list, and the replies come back as main-thread
 * events that fill allChargeAmount, result, cardId and the card row. The next button checks the
 * amount and the card. It then either offers to set a payment password or opens InputPwdRWDialog,
 * which reports success or failure through its callback. A success opens WithdrawResultActivity
 * and posts RefreshFlagBean, and any RefreshFlagBean received here re-requests the card list.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletChargeResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletQueryBalanceResponse;
import com.dorrofen.arya.utils.CashierInputFilter;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.ChooseMyCardDialog;
import com.dorrofen.arya.widget.dlg.InputPwdRWDialog;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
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
 * 转出到银行卡
 */
public class NewChannelWithdrawActivity extends NewArrayBaseActivity implements View.OnClickListener {
    /**
     * Context used for toasts, dialogs and intents. It is set in getLayoutId, before any listener
     * can use it.
     */
    private Activity mActivity;
    private TitleBar title;

    private ImageView imgBankIcon;
    private TextView teBankName;
    // "储蓄卡"
    private TextView bankCardType;
    private LinearLayout linearChooseBank;

    /**
     * Id of the selected card. An empty value means none is chosen, and the next button then stops
     * at the "please select a bank card" toast.
     */
    private String cardId = "";
    private TextView teRecharge;
    /**
     * Amount text read from the input when next is tapped, then handed to the password dialog.
     */
    private String chargeAmount = "0";
    /**
     * Balance string from the last successful balance response. It stays "0" until one arrives and
     * feeds both "withdraw all" and the over-balance check.
     */
    private String allChargeAmount = "0";
    private EditText etRecharge;
    private TextView teBankNum;
    //"本次可提现88888.00元"
    private TextView pointMoneyTv;

    private LinearLayout bank_linear;
    private LinearLayout not_bank_linear;

    private InputPwdRWDialog inputPwdDialog;
    public static final String BEAN_NO = "BEAN_NO";
    public static final String BEAN_NAME = "BEAN_NAME";

    /**
     * Card list from the last non-empty card response, passed to ChooseMyCardDialog so the user
     * can switch cards.
     */
    private List<WalletBankCardBean> result = new ArrayList<>();

    private LinearLayout bankNumLinear;
    /**
     * Stays true until a non-empty card list arrives. It decides whether tapping the card row
     * opens the binding screen or the card chooser.
     */
    private boolean isNotBankCards = true;

    /**
     * Setup runs here along with returning the layout id. Registering with EventBus lets the
     * balance and card responses requested in initData reach the handlers below, and the
     * isRegistered guard keeps a second call from registering twice.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        initIntent();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_withdraw_page");
        return R.layout.activity_new_channel_withdraw;
    }

    /**
     * Unregisters to match the registration in getLayoutId, so no further responses are delivered
     * to this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = findViewById(com.arya.db.R.id.title);
        title.setTitle("提现");

        imgBankIcon = findViewById(R.id.img_bank_icon);
        teBankName = findViewById(R.id.te_bank_name);
        bankCardType = findViewById(R.id.bank_card_type);
        linearChooseBank = findViewById(R.id.linear_choose_bank);
        etRecharge = findViewById(R.id.et_recharge);
        teRecharge = findViewById(R.id.te_recharge);
        teBankNum = findViewById(R.id.te_bank_num);
        pointMoneyTv = findViewById(R.id.point_money_tv);
        bankNumLinear = findViewById(R.id.bank_num_linear);
        bank_linear = findViewById(R.id.bank_linear);
        not_bank_linear = findViewById(R.id.not_bank_linear);

        // Until the balance response arrives, allChargeAmount is "0", so this shows a zero amount.
        // The balance handler later replaces the text with its own wording.
        String moneyTv = String.format("本次可提现%s元", StringUtil.fmtMicrometer(this.allChargeAmount));
        pointMoneyTv.setText(moneyTv);
        initListener();
    }

    private void initListener() {
        title.setLeftClickFinish(mActivity);
        teRecharge.setOnClickListener(this);
        linearChooseBank.setOnClickListener(this);
        // Fills the input with the whole balance. The string is parsed to float and written back
        // with String.valueOf, so "100" becomes "100.0", and the cursor moves to the end. A zero
        // or negative balance shows a toast and greys the button. Unparsable text is caught and
        // shows the same toast, and a blank balance does nothing.
        findViewById(R.id.te_amount_all_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_withdraw_all_blance_click");
                try {
                    if (!StringUtil.isBlank(allChargeAmount)) {
                        float result = Float.parseFloat(allChargeAmount);
                        if (result > 0) {
                            String resultTemp = String.valueOf(result);
                            etRecharge.setText(resultTemp);
                            etRecharge.setSelection(resultTemp.length());
                            setButColor(true);
                        } else {
                            UIUtil.showToast(mActivity, "没有可提现余额");
                            setButColor(false);
                        }
                    }
                } catch (Exception e) {
                    UIUtil.showToast(mActivity, "没有可提现余额");
                }
            }
        });
        etRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Button colour only tracks whether the field has any text. onClick repeats every real
            // check itself.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    setButColor(true);
                } else {
                    setButColor(false);
                }
            }
        });
        // setFilters replaces any filters already on the view, so CashierInputFilter is the only
        // one applied to what the user types.
        InputFilter[] filters = {new CashierInputFilter()};
        etRecharge.setFilters(filters);


    }

    @Override
    protected void initData() {
        // The balance is requested only for a logged-in user, while the card list is always
        // requested. Each request shows a wait dialog, which the matching handler dismisses.
        if (UserManger.getInstance().isLogin()) {
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().getBalance();
        }
        UIUtil.showWaitDialog(mActivity);
        // Passes this class's hashCode as a tag. The card handler compares _type with it and
        // ignores card responses tagged for other screens.
        WageModuleMgr.getInstance().getBankCardInfo(3, NewChannelWithdrawActivity.class.hashCode());


    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Checks run in order: card chosen, amount non-empty, above 0, at most 50000, at most the
        // balance. The first failure shows its message and returns. With a balance of "300" and
        // input "500", the first four checks pass and the balance check stops it.
        if (R.id.te_recharge == vId) {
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

            float chargeAmountButt = Float.parseFloat(chargeAmount);
            if (chargeAmountButt <= 0) {
                UIUtil.showErrorPop(mActivity, "提现金额需要大于0元");
                return;
            }

            // 50000.00 is the most one withdrawal may take.
            if (Float.parseFloat(chargeAmount) > 50000) {
                UIUtil.showErrorPop(mActivity, "单次提现最大限额50000.00元");
                return;
            }

            if (Float.parseFloat(allChargeAmount) < chargeAmountButt) {
                UIUtil.showErrorPop(mActivity, "提现额度超过账户余额！");
                return;
            }
            // Reads the locally stored "sp_pay_pwd" flag, with false when it is absent. Without
            // it, a confirm dialog's "set" button opens SettingForgetPhoneCodeActivity with
            // JUMP_TYPE 1, and its "cancel" listener has an empty body.
            if (!SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd", false)) {
                //没设置支付密码 去设置弹窗
                NewConfirmDialog dialog = new NewConfirmDialog(mActivity, String.format("提现需要先设置支付密码"), "取消", "设置", R.color.text_color_FF999999, R.color.text_color_FF0076FF,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentManager = new Intent(mActivity, SettingForgetPhoneCodeActivity.class);
                                intentManager.putExtra("JUMP_TYPE", 1);
                                startActivity(intentManager);

                            }
                        });
                dialog.show();
            } else {
                // The dialog receives "WITHDRAW_CODE", the amount and the card id, collects the
                // password, and reports the outcome through VaildResult. The field keeps a
                // reference so the error pops below can dismiss it.
                inputPwdDialog = new InputPwdRWDialog(mActivity, "WITHDRAW_CODE", chargeAmount,cardId,new InputPwdRWDialog.VaildResult() {
                    @Override
                    public void fail(String msg, WalletChargeResponse chargeResponse) {
                        // There are three failure cases. A response with a result shows its fail
                        // reason. A response without one shows its msg, or the network message if
                        // that msg is blank. No response shows the network message. In every case,
                        // tapping the pop dismisses the password dialog.
                        if (chargeResponse != null && chargeResponse.getResult() != null) {
                            UIUtil.showErrorPop(mActivity, chargeResponse.getResult().getFailReason(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (inputPwdDialog != null) inputPwdDialog.dismiss();
                                }
                            });
                        } else if (chargeResponse != null) {
                            String msgChange = chargeResponse.getMsg();
                            if (StringUtil.isBlank(msgChange)) {
                                msgChange = "网络异常,请检查网络";
                            }
                            UIUtil.showErrorPop(mActivity, msgChange, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (inputPwdDialog != null) inputPwdDialog.dismiss();
                                }
                            });
                        } else {
                            UIUtil.showErrorPop(mActivity, "网络异常,请检查网络", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (inputPwdDialog != null) inputPwdDialog.dismiss();
                                }
                            });
                        }

                    }

                    @Override
                    public void success(WalletChargeResponse msg, String pwd) {
                        // Acts only when isSuccess is 1, otherwise nothing happens here. It passes
                        // the card number and bank name under BEAN_NO and BEAN_NAME, finishes this
                        // screen and posts RefreshFlagBean(10).
                        if (1 == msg.getResult().getIsSuccess()) {
                            Intent intent = new Intent(mActivity, WithdrawResultActivity.class);
                            intent.putExtra(BEAN_NO, msg.getResult().getBankCardNo());
                            intent.putExtra(BEAN_NAME, msg.getResult().getBankName());
                            startActivity(intent);
                            finish();
                            EventBus.getDefault().post(new RefreshFlagBean(10));
                        }
                    }
                });
                inputPwdDialog.show();
            }

        } else if (R.id.linear_choose_bank == vId) {
            // With no cards the row leads to NewChannelBindingCardInputActivity. Otherwise the
            // chooser opens with the current cardId and the stored list.
            if (isNotBankCards) {
                Intent goToBorrowResult = new Intent();
                goToBorrowResult.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                startActivity(goToBorrowResult);
            } else {
                ChooseMyCardDialog chooseMyCardDialog = new ChooseMyCardDialog(mActivity, cardId, result, new ChooseMyCardDialog.CallBack() {
                    @Override
                    public void getSelectCard(WalletBankCardBean walletBankCardBean) {
                        // Updates the card row first and then cardId, so the next tap on next uses
                        // the chosen card.
                        changeClickUI(walletBankCardBean);
                        cardId = walletBankCardBean.getId();

                    }
                });
                chooseMyCardDialog.show();
            }

        }
    }

    /**
     * Switches the next button between the theme gradient with white text and the grey background.
     * It changes only appearance and never enables or disables the button.
     */
    private void setButColor(boolean isCheck) {
        if (isCheck) {
            teRecharge.setTextColor(getResources().getColor(R.color.white));
            teRecharge.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_gradient);
        } else {
            teRecharge.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teRecharge.setBackgroundResource(R.drawable.common_round_rectangle_bg_65);
        }
    }

    private void initIntent() {
    }

    /**
     * Shows the card's last four digits, so "6222020200112233" becomes "2233"; the number needs at
     * least four characters for substring. A null or "SAVING" type is labelled 储蓄卡 and anything
     * else 信用卡. It then swaps the no-card layout for the card layout and loads the bank icon.
     */
    private void changeClickUI(WalletBankCardBean walletBankCardBean) {
        String bankCardNoButt = walletBankCardBean.getBankCardNo();
        String cardNo = bankCardNoButt.substring(bankCardNoButt.length() - 4, bankCardNoButt.length());
        teBankNum.setText(String.format("%s", cardNo));
        teBankName.setText(walletBankCardBean.getBanKName());
        String cardType = "储蓄卡";
        if (walletBankCardBean.getBankCardType() == null || "SAVING".equals(walletBankCardBean.getBankCardType())) {
            cardType = "储蓄卡";
        } else {
            cardType = "信用卡";
        }
        bankCardType.setText(cardType);
        not_bank_linear.setVisibility(View.GONE);
        bank_linear.setVisibility(View.VISIBLE);
        ImageLoaderProxy.getInstance().displayImage(mActivity, walletBankCardBean.getImgUrl(), imgBankIcon);
    }


    /**
     * Dismisses the wait dialog first. If showHttpException reports a problem, it stops. Only a
     * response with code "1000" updates allChargeAmount, using "0" when the balance is blank, and
     * rewrites the available-amount text with thousands formatting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletQueryBalanceResponse result) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, result)) {
            return;
        }
        if (result != null && "1000".equals(result.getCode())) {
            WalletQueryBalanceResponse.ResultBean resultInner = result.getResult();
            allChargeAmount = StringUtil.isBlank(resultInner.getBalance()) ? "0" : resultInner.getBalance();
            String moneyTv = String.format("可转出到卡%s元", StringUtil.fmtMicrometer(allChargeAmount));
            pointMoneyTv.setText(moneyTv);
        }
    }

    /**
     * Any RefreshFlagBean, including the one this screen posts after a successful withdrawal,
     * re-requests the card list with the same tag. No wait dialog is shown for this request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagBean refreshFlag) {
        //刷新银行卡列表
        WageModuleMgr.getInstance().getBankCardInfo(3, NewChannelWithdrawActivity.class.hashCode());

    }

    /**
     * The response tag must match this class's hashCode. For a non-empty list, the first card is
     * selected, then the loop reselects each card whose link account type is "1", so the last such
     * card wins. For [A, B(type "1"), C(type "1")] the selection ends on C.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse result) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, result)) {
            return;
        }
        if (result._type == NewChannelWithdrawActivity.class.hashCode()) {
            if (result != null && "1000".equals(result.code)) {
                if (result.getResult() != null && result.getResult().size() > 0) {
                    isNotBankCards = false;
                    this.result = result.getResult();
                    WalletBankCardBean walletBankCardBean = result.getResult().get(0);
                    changeClickUI(walletBankCardBean);
                    cardId = walletBankCardBean.getId();
                    for (WalletBankCardBean walletBankCardBean1 : result.getResult()) {
                        if ("1".equals(walletBankCardBean1.getLinkAccountType())) {
                            changeClickUI(walletBankCardBean1);
                            cardId = walletBankCardBean1.getId();
                        }
                    }

                } else {
                    not_bank_linear.setVisibility(View.VISIBLE);
                    bank_linear.setVisibility(View.GONE);
                    isNotBankCards = true;
                    imgBankIcon.setImageResource(R.drawable.icon_my_bank_card);
                    cardId = "";
                }

            } else {
                // A code other than "1000" shows the server's msg, or the network message when msg
                // is blank.
                if (StringUtil.isBlank(result.msg)) {
                    UIUtil.showToast(mActivity, "网络异常,请检查网络");
                } else {
                    UIUtil.showErrorPop(mActivity, result.msg);
                }
            }
        }
    }

}
