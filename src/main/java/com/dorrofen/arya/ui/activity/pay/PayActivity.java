package com.dorrofen.arya.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.pay.api.PayModuleMgr;
import com.dorrofen.arya.ui.activity.pay.api.bean.GenerateRsaSignResponse;
import com.dorrofen.arya.ui.activity.pay.bean.PayResult;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Online payment (支付宝) of an already committed welfare order, started for a result by
 * WelfarePayActivity and WelfareOrderDetailActivity. Extras: "order_num_intent", the amount in
 * "money_total_intent" ("-1" when the caller does not know it) and optionally
 * "welfare_delivery_time", which is handed back. The result carries "pay_result_flag": "1" paid,
 * "2" payment being confirmed, "0" not paid, with "pay_result_msg".
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private static final int SDK_PAY_FLAG = 1001;

    private Activity mActivity;
    private TitleBar mTitleBar;
    private TextView moneyView;
    private TextView orderNumView;
    private TextView payConfirmView;
    private String moneyTotal = "";
    private String orderNum = "";
    private String deliveryTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // EventBus throws on a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = this;
        initIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so sign replies that arrive while the screen is stopped
        // are still handled.
        EventBus.getDefault().unregister(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("money_total_intent")) {
                moneyTotal = intent.getStringExtra("money_total_intent");
            }
            if (intent.hasExtra("order_num_intent")) {
                orderNum = intent.getStringExtra("order_num_intent");
            }
            if (intent.hasExtra("welfare_delivery_time")) {
                deliveryTime = intent.getStringExtra("welfare_delivery_time");
            }
        }
    }

    private void initView() {
        // The title id comes from the com.arya.db R class, not from this module's R.
        mTitleBar = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitleBar.setTitle("支付订单");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moneyView = (TextView) findViewById(R.id.pay_all_money);
        orderNumView = (TextView) findViewById(R.id.pay_order_num);
        payConfirmView = (TextView) findViewById(R.id.pay_confirm);
        payConfirmView.setOnClickListener(this);
        setConfirmEnabled(true);
        // "-1" (or nothing) means the caller passed no amount; the amount row is hidden then.
        if (StringUtil.isEmpty(moneyTotal) || "-1".equals(moneyTotal)) {
            moneyView.setVisibility(View.GONE);
        } else {
            moneyView.setText("￥" + moneyTotal);
        }
        orderNumView.setText(String.format("订单编号：%s", StringUtil.isEmpty(orderNum) ? "" : orderNum));
        // The views are filled first. Then, with no order number, the screen closes at once with
        // flag "0".
        if (StringUtil.isEmpty(orderNum)) {
            UIUtil.showToast(mActivity, "订单信息有误");
            finishWithResult("0", "订单信息有误");
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.pay_confirm == v.getId()) {
            payFun();
        }
    }

    private void payFun() {
        // Disabled until the answer arrives so one order is not paid twice; every failure path
        // enables it again.
        UIUtil.showWaitDialog(mActivity, "支付交易中");
        setConfirmEnabled(false);
        // The reply arrives as a GenerateRsaSignResponse event in onEventMainThread.
        PayModuleMgr.getInstance().generateRsaSign(orderNum);
    }

    private void setConfirmEnabled(boolean enabled) {
        payConfirmView.setEnabled(enabled);
        payConfirmView.setBackgroundResource(enabled ? R.drawable.common_rect_yellow_lb_lt_rb_rt
                : R.drawable.common_rect_grey_lb_lt_rb_rt);
    }

    /**
     * PayTask.pay blocks until the user leaves Alipay, so it runs on a worker thread and the raw
     * result comes back through mHandler.
     */
    private void startAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // true asks the Alipay SDK to show its own loading view.
                String result = alipay.pay(orderInfo, true);
                Message msg = Message.obtain();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Created on the main thread with the no-argument constructor, so messages from the pay thread
     * are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before what is checked, so the wait dialog never outlives a message.
            UIUtil.dismissDlg();
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            // PayResult parses the raw SDK string; only resultStatus is read.
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // "9000" 支付成功, "8000" 支付结果确认中, anything else failed or was cancelled: the
            // user stays here and can pay again.
            if (TextUtils.equals(resultStatus, "9000")) {
                UIUtil.showToast(mActivity, "支付成功");
                finishWithResult("1", "支付成功");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                UIUtil.showToast(mActivity, "支付结果确认中，请稍等");
                finishWithResult("2", "支付结果确认中");
            } else {
                UIUtil.showToast(mActivity, "支付失败，请重新支付");
                setConfirmEnabled(true);
            }
        }
    };

    private void finishWithResult(String flag, String msg) {
        Intent data = new Intent();
        data.putExtra("pay_result_flag", flag);
        data.putExtra("pay_result_msg", msg);
        data.putExtra("welfare_delivery_time", deliveryTime);
        // RESULT_OK for every outcome, so callers must tell the outcomes apart by pay_result_flag.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving without paying tells the caller the order is still unpaid.
        finishWithResult("0", "支付未完成");
    }

    //返回RSA支付签名
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenerateRsaSignResponse response) {
        // On a transport error the button is enabled again so the user can retry.
        if (UIUtil.showHttpException(mActivity, response)) {
            UIUtil.dismissDlg();
            setConfirmEnabled(true);
            return;
        }
        // Only the order-server form is read: code "1000" with result.order_str. A status/info
        // reply from the pay platform counts as a failure here.
        if (response != null && "1000".equals(response.code) && null != response.result
                && !StringUtil.isEmpty(response.result.order_str)) {
            // The wait dialog stays up until the Alipay SDK returns.
            startAlipay(response.result.order_str);
        } else {
            UIUtil.dismissDlg();
            setConfirmEnabled(true);
            // Falls back to a generic text when the server sent no message.
            String msg = response != null && !StringUtil.isEmpty(response.msg) ? response.msg : "支付失败，请重新支付";
            UIUtil.showToast(mActivity, msg);
        }
    }
}
