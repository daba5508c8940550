package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.RechargeActivity;
import com.dorrofen.arya.ui.activity.wage.SettingForgetPhoneCodeActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletChargeResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletQueryBalanceResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.InputPwdRWDialog;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dlg.constant.DlgConstant;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Pays a committed welfare order from the wallet (工资/鲸币支付), started for a result by
 * WelfarePayActivity and WelfareOrderDetailActivity with ORDER_NO, ORDER_ID, MONEY (the amount
 * still to pay) and optionally "welfare_delivery_time", which is handed back. The pay password is
 * taken by InputPwdRWDialog in its "consumption" mode, which calls the wallet pay
 * (api/wallet/walletPay) for the order number. The result carries "pay_result_flag" "1" when paid
 * or "0" with "pay_result_msg" when the user leaves unpaid.
 */
public class WelfareCommitOrderActivity extends BaseActivity implements View.OnClickListener {

    public static final String ORDER_NO = "ORDER_NO";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String MONEY = "MONEY";

    private Activity mActivity;
    private TitleBar mTitleBar;
    private TextView moneyView;
    private TextView orderNoView;
    private TextView balanceView;
    private TextView payView;
    private InputPwdRWDialog inputPwdDialog;

    /**
     * Empty-string defaults keep the views and the result extras non-null when the intent lacks a
     * key.
     */
    private String orderNo = "";
    private String orderId = "";
    private String money = "";
    /**
     * Wallet balance from the last balance reply, null until it has arrived.
     */
    private String balance;
    /**
     * Set only while this screen waits for its own card list (for a recharge), so a card reply
     * tagged for this class but requested elsewhere is ignored.
     */
    private boolean isRechargeRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_commit_order);
        mActivity = this;
        // The check keeps a second register from throwing, since EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        // The intent must be read before initView, which shows money and orderNo and finishes at
        // once when orderNo is empty.
        initIntent();
        initView();
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from a recharge or from setting the pay password: the balance may have changed.
        loadBalance();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra(ORDER_NO)) {
            orderNo = intent.getStringExtra(ORDER_NO);
        }
        if (intent.hasExtra(ORDER_ID)) {
            orderId = intent.getStringExtra(ORDER_ID);
        }
        if (intent.hasExtra(MONEY)) {
            money = intent.getStringExtra(MONEY);
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitleBar.setTitle("确认支付");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moneyView = (TextView) findViewById(R.id.welfare_commit_money_tv);
        orderNoView = (TextView) findViewById(R.id.welfare_commit_order_no_tv);
        balanceView = (TextView) findViewById(R.id.welfare_commit_balance_tv);
        payView = (TextView) findViewById(R.id.welfare_commit_pay_but);
        payView.setOnClickListener(this);
        // An empty amount shows as ￥0.00, but money itself stays empty, so pay() skips the
        // shortfall check.
        moneyView.setText("￥" + (StringUtil.isEmpty(money) ? "0.00" : money));
        orderNoView.setText(String.format("订单编号：%s", StringUtil.isEmpty(orderNo) ? "" : orderNo));
        balanceView.setText("钱包余额：--");
        // Without an order number there is nothing to pay, so the screen returns flag "0" straight
        // away.
        if (StringUtil.isEmpty(orderNo)) {
            UIUtil.showToast(mActivity, "订单信息有误");
            finishWithResult("0", "订单信息有误");
        }
    }

    private void loadBalance() {
        // The WalletQueryBalanceResponse handler closes this wait dialog first thing, whatever the
        // reply.
        UIUtil.showWaitDialog(mActivity);
        WageModuleMgr.getInstance().getBalance();
    }

    @Override
    public void onClick(View v) {
        if (R.id.welfare_commit_pay_but == v.getId()) {
            pay();
        }
    }

    /**
     * Three gates in order: a pay password must be set, a known balance must cover the amount,
     * then the password dialog pays. A failing gate returns without opening the next one.
     */
    private void pay() {
        // The wallet pays only with a pay password; without one the user is offered to set it.
        boolean isPwd = SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd", false);
        if (!isPwd) {
            new NewConfirmDialog(mActivity, "支付需要先设置支付密码", "取消", "设置",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SettingForgetPhoneCodeActivity.class);
                    intent.putExtra("JUMP_TYPE", 1);
                    startActivity(intent);
                }
            }).show();
            return;
        }
        // A balance known to be short of the amount leads to a recharge instead of the password.
        if (!StringUtil.isBlank(balance) && !StringUtil.isBlank(money)
                && StringUtil.string2BigDecimal(balance).compareTo(StringUtil.string2BigDecimal(money)) < 0) {
            // Compared as BigDecimal: balance "9.90" against money "10.00" gives -1, so this
            // dialog shows. "10.0" against "10.00" compares equal, so the password is asked.
            new NewConfirmDialog(mActivity, "钱包余额不足,请充值后支付", "取消", "去充值",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rechargeOfBankCard();
                }
            }).show();
            return;
        }
        // This is also reached while balance is still null before its reply, or when money is
        // blank; the password dialog then opens without a balance check.
        inputPwdDialog = new InputPwdRWDialog(mActivity, DlgConstant.CONSUMPTION_CODE, orderNo, "",
                new InputPwdRWDialog.VaildResult() {
                    @Override
                    public void fail(String code, WalletChargeResponse response) {
                        // Message preference: the result's failReason, then the reply's msg, then
                        // this default.
                        String msg = "支付失败，请重新支付";
                        if (response != null) {
                            if (response.getResult() != null && !StringUtil.isBlank(response.getResult().getFailReason())) {
                                msg = response.getResult().getFailReason();
                            } else if (!StringUtil.isBlank(response.getMsg())) {
                                msg = response.getMsg();
                            }
                        }
                        UIUtil.showErrorPop(mActivity, msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing the error pop also closes the password dialog, so a new
                                // attempt starts with a fresh tap on pay.
                                if (inputPwdDialog != null) {
                                    inputPwdDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void success(WalletChargeResponse response, String pwd) {
                        if (inputPwdDialog != null) {
                            inputPwdDialog.dismiss();
                        }
                        // The balance shown elsewhere (LRU/DB user) is refreshed after a payment.
                        UserModuleMgr.getInstance().userCheckBalances();
                        UIUtil.showToast(mActivity, "支付成功");
                        // Only a successful payment returns flag "1"; every other exit from this
                        // screen returns "0".
                        finishWithResult("1", "支付成功");
                    }
                });
        inputPwdDialog.show();
    }

    /**
     * Fetches the bound cards for a recharge; the reply comes back tagged with this class.
     */
    private void rechargeOfBankCard() {
        UIUtil.showWaitDialog(mActivity);
        // The flag is raised before the request so the reply handler accepts only this answer; the
        // handler lowers it again.
        isRechargeRequest = true;
        // The class hash is the tag the card reply carries back in _type. The handler compares the
        // same expression, so both must change together.
        WageModuleMgr.getInstance().getBankCardInfo(1, WelfareCommitOrderActivity.class.hashCode());
    }

    private void finishWithResult(String flag, String msg) {
        Intent data = new Intent();
        data.putExtra("pay_result_flag", flag);
        data.putExtra("pay_result_msg", msg);
        data.putExtra(ORDER_ID, orderId);
        // Copied untouched from the starting intent; it is null when the caller sent none.
        data.putExtra("welfare_delivery_time", getIntent().getStringExtra("welfare_delivery_time"));
        // RESULT_OK is set for "0" as well, so callers must read pay_result_flag, not the result
        // code.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving without paying tells the caller the order is still unpaid.
        finishWithResult("0", "支付未完成");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletQueryBalanceResponse response) {
        UIUtil.dismissDlg();
        // The wait dialog is closed before this check, so it goes away on every path, including
        // the early return.
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        // Only a "1000" reply with a result updates balance; otherwise the last known value,
        // possibly null, is kept.
        if (response != null && "1000".equals(response.getCode()) && response.getResult() != null) {
            balance = response.getResult().getBalance();
            // A blank balance shows as 0.00, but the field keeps the blank value, which makes
            // pay() skip the shortfall check.
            balanceView.setText(String.format("钱包余额：%s", StringUtil.isBlank(balance) ? "0.00" : balance));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse response) {
        // EventBus posts every card reply to every subscriber. The tag and the flag keep out
        // replies meant for other screens and replies this screen did not ask for.
        if (response == null || response._type != WelfareCommitOrderActivity.class.hashCode() || !isRechargeRequest) {
            return;
        }
        // Cleared before any other check, so a repeated or late reply cannot open the recharge
        // screen twice.
        isRechargeRequest = false;
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        if ("1000".equals(response.code)) {
            List<WalletBankCardBean> cardList = response.getResult();
            if (cardList != null && cardList.size() > 0) {
                Intent intent = new Intent(mActivity, RechargeActivity.class);
                intent.putParcelableArrayListExtra("CARD_LIST", (ArrayList<? extends Parcelable>) cardList);
                startActivity(intent);
            } else {
                new NewConfirmDialog(mActivity, "绑定一张新银行卡即可充值", "取消", "立即绑卡",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, NewChannelBindingCardInputActivity.class));
                    }
                }).show();
            }
        } else if (StringUtil.isBlank(response.msg)) {
            UIUtil.showToast(mActivity, "网络异常,请检查网络");
        } else {
            UIUtil.showErrorPop(mActivity, response.msg);
        }
    }
}
