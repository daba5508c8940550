/*
 * Shows an order total and pays it through the Alipay SDK, then reports the outcome according to
 * where the page was opened from. Confirming disables the button and asks PayModuleMgr for an
 * RSA-signed order string; the GenerateRsaSignResponse arrives on the main thread over EventBus
 * and starts PayTask on a worker thread. The raw result returns through mHandler, which parses it
 * with PayResult: "9000" and "8000" lead to finishFun, while other statuses re-enable the button
 * for another try. Failure paths close the wait dialog and restore the button.
 */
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
import com.dorrofen.arya.ui.activity.pay.bean.PayResultEventBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.OrderResultDialog;
import com.dorrofen.arya.widget.dlg.bean.OrderResultBean;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private TextView payConfirmView, moneyView;
    /**
     * Identifies the Alipay result message in mHandler; other what values fall to the default
     * branch and are ignored.
     */
    private static final int SDK_PAY_FLAG = 1001;
    private Activity mActivity;
    /**
     * These stay empty rather than null when the matching extra is absent.
     */
    private String moneyTotal = "", orderNum = "", orderId = "", sourceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = this;
        initIntent();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
            if (intent.hasExtra("source_type_intent")) {
                sourceType = intent.getStringExtra("source_type_intent");
            }
            if (intent.hasExtra("order_id_intent")) {
                orderId = intent.getStringExtra("order_id_intent");
            }
        }
        // finish() only schedules closing, so onCreate still runs initView with the empty values
        // and moneyView keeps its layout text.
        if(StringUtil.isEmpty(moneyTotal)||StringUtil.isEmpty(orderNum)){
            finish();
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.paytype_title);
        mTitleBar.setLeftClickFinish(mActivity);
        mTitleBar.setTitle("支付订单");

        moneyView = (TextView) findViewById(R.id.paytype_all_money);
        // For example, a total of "12.50" is shown as "￥12.50".
        if (!StringUtil.isEmpty(moneyTotal)) {
            moneyView.setText("￥" + moneyTotal);
        }
        payConfirmView = (TextView) findViewById(R.id.paytype_pay_confirm);
        payConfirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.paytype_pay_confirm == vId) {
            payFun();
        }
    }

    private void payFun() {
        UIUtil.showWaitDialog(mActivity, "支付交易中");
        // The grey background plus the disabled state block a second request until a failure path
        // restores the yellow one.
        payConfirmView.setBackgroundResource(R.drawable.common_rect_grey_lb_lt_rb_rt);
        payConfirmView.setEnabled(false);
        // The signed order comes back as a GenerateRsaSignResponse in onEventMainThread.
        PayModuleMgr.getInstance().generateRsaSign(orderNum);
    }

    /**
     * call alipay sdk to pay.
     * <p/>
     * 调用SDK支付
     */
    private void startAlipay(final String orderInfo) {

        // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread and hands
        // its raw result string to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                Message msg = Message.obtain();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // mHandler was created on the main thread, so handleMessage runs there and may
                // touch views.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The wait dialog opened in payFun stays up through the whole Alipay flow and closes
            // only here.
            UIUtil.dismissDlg();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UIUtil.showToast(mActivity, "支付成功");
                        finishFun();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            UIUtil.showToast(mActivity, "支付结果确认中，请稍等");
                            finishFun();
                        } else {
                            // 其他值就可以判断为支付失败
                            UIUtil.showToast(mActivity, "支付失败，请重新支付");
                            payConfirmView.setBackgroundResource(R.drawable.common_rect_yellow_lb_lt_rb_rt);
                            payConfirmView.setEnabled(true);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void finishFun() {
        // Order detail and order list callers are told through a PayResultEventBean with
        // sourceType "1" and this page closes; a create-order caller with an orderId gets a
        // non-cancelable result dialog while the page stays open; any other source type gets only
        // the toast.
        if ("orderdetail_sourcetype".equals(sourceType) || "orderlist_sourcetype".equals(sourceType)) {
            PayResultEventBean payResultEventBean = new PayResultEventBean();
            payResultEventBean.sourceType = "1";
            EventBus.getDefault().post(payResultEventBean);
            finish();
        } else if ("createorder_sourcetype".equals(sourceType) && !StringUtil.isEmpty(orderId)) {
            OrderResultBean orderResultBean = new OrderResultBean();
            orderResultBean.titleMsg = "亲，订单支付成功";
            orderResultBean.orderId = orderId;
            orderResultBean.payCode = 1;
            OrderResultDialog resultDialog = new OrderResultDialog(mActivity, orderResultBean);
            resultDialog.setCanceled(false);
            resultDialog.show();
        }
    }

    //返回RSA支付签名
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenerateRsaSignResponse response) {
        // When showHttpException returns true, it has already dealt with the failure. Only the
        // wait dialog remains to close, and the confirm button is re-enabled.
        if (UIUtil.showHttpException(mActivity, response)) {
            UIUtil.dismissDlg();
            payConfirmView.setBackgroundResource(R.drawable.common_rect_yellow_lb_lt_rb_rt);
            payConfirmView.setEnabled(true);
            return;
        }
        if (response != null) {
            // Alipay starts only for code "1000" with a non-empty order_str, and the wait dialog
            // then stays open until mHandler handles the payment result.
            if ("1000".equals(response.code) && null != response.result && !StringUtil.isEmpty(response.result.order_str)) {
                startAlipay(response.result.order_str);
            } else {
                // Any other reply undoes the disabled state set in payFun so the user can retry.
                UIUtil.dismissDlg();
                payConfirmView.setBackgroundResource(R.drawable.common_rect_yellow_lb_lt_rb_rt);
                payConfirmView.setEnabled(true);
                UIUtil.showToast(mActivity, "支付失败，请重新支付");

            }
        }

    }
}
