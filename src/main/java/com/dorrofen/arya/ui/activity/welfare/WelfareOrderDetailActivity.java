/*
 * Displays a welfare order that is waiting for payment and lets the user pay for it or cancel it.
 * onCreate registers with EventBus, reads the order ID and number from the launching intent, and
 * requests the order detail and bank card info. Replies arrive as main-thread EventBus events: the
 * detail reply fills the views and stores the amount due in money. The radio group sets useWage,
 * which decides the payment screen pay() opens for a result; onActivityResult then opens the
 * result screen or shows a toast. Cancelling goes through a confirmation dialog, and its reply
 * comes back as WelfareOpenBalanceResponse.
 */
package com.dorrofen.arya.ui.activity.welfare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.pay.PayActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.welfare.api.WelfareModuleMgr;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOpenBalanceResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOrderDetailResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.ChooseMyCardDialog;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.dlg.InputPwdRWDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity;

    private TextView orderTime, orderMoney, orderCoupon, orderTotalMoney, orderGoodNum, orderMarkedPrice, orderDealPrice, orderGoodName, orderReceiptAddress,
            orderReceiptName, orderPayBut, orderCannalBut, tailnum, bankname;
    private ImageView orderGoodImg, bankicon;
    private LinearLayout orderCouponLay;

    private TextView payReceiptPhone;

    private InputPwdRWDialog inputPwdDialog;


    private String orderID = "", orderNO = "";

    private TitleBar titleBar;
    /**
     * Stays "0" until the detail reply arrives in changeUI, so pay() forwards "0" if the user taps
     * pay before the order has loaded.
     */
    private String money = "0";//总共要付的钱

    /**
     * The card list handed to ChooseMyCardDialog; it is created empty.
     */
    private List<WalletBankCardBean> result = new ArrayList<>();
    /**
     * Both payment screens are started with this one code, so onActivityResult treats their
     * replies the same way.
     */
    private int REQUEST_CODE = 1001;
    /**
     * Updated only when a card is picked in the chooser, and passed back to the chooser the next
     * time it opens.
     */
    private String cardId = "";//默认或上一次选择的银行卡 id

    private RadioGroup gp;
    private RadioButton gb1, gb2;
    private String info = "请在15分钟内支付完成，否则系统将取消本次交易";

    /**
     * Starts true, so pay() takes the first branch until the radio group reports gb2 as checked.
     */
    private boolean useWage = true;//true就是用鲸币支付，否则就是选择其它方式支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_order_detail);
        mActivity = this;
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it already happened.
        if(!EventBus.getDefault().isRegistered(mActivity)){
            EventBus.getDefault().register(mActivity);
        }
        // initIntent may call finish(), but finish() does not stop onCreate, so initView and
        // initData still run after it.
        initIntent();
        initView();
        initData();
    }

    private void initData() {
        // The arguments 2 and the class hash code are passed to the wage module unchanged.
        WageModuleMgr.getInstance().getBankCardInfo(2,WelfareCommitOrderActivity.class.hashCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events are no longer delivered after the
        // screen is destroyed.
        EventBus.getDefault().unregister(mActivity);
    }

    private void initView() {
        orderTime = (TextView) findViewById(R.id.welfare_order_time);
        orderMoney = (TextView) findViewById(R.id.welfare_order_money);
        orderCoupon = (TextView) findViewById(R.id.welfare_order_coupon);
        orderCouponLay = (LinearLayout) findViewById(R.id.welfare_order_coupon_lay);
        orderTotalMoney = (TextView) findViewById(R.id.welfare_order_total_money);
        orderGoodNum = (TextView) findViewById(R.id.welfare_order_good_num);
        orderMarkedPrice = (TextView) findViewById(R.id.welfare_order_marked_price);
        orderDealPrice = (TextView) findViewById(R.id.welfare_order_deal_price);
        orderGoodName = (TextView) findViewById(R.id.welfare_order_good_name);
        orderGoodImg = (ImageView) findViewById(R.id.welfare_order_good_img);
        orderReceiptAddress = (TextView) findViewById(R.id.welfare_order_receipt_address);
        payReceiptPhone = (TextView) findViewById(R.id.welfarepay_receipt_phone);
        orderReceiptName = (TextView) findViewById(R.id.welfare_order_receipt_name);
        orderPayBut = (TextView) findViewById(R.id.welfare_order_pay_but);
        orderCannalBut = (TextView) findViewById(R.id.welfare_order_cancal);
        titleBar = (TitleBar) findViewById(R.id.welfarepay_title);
        tailnum = (TextView) findViewById(R.id.tail_num);
        bankname = (TextView) findViewById(R.id.bank_name);
        bankicon = (ImageView) findViewById(R.id.bank_icon);
        titleBar.setLeftClickFinish(mActivity);
        titleBar.setTitle("确认订单");
        gp = (RadioGroup) findViewById(R.id.radio_choose_pay_way);
        gb1 = (RadioButton) findViewById(R.id.radio_choose_pay_way_b1);
        gb2 = (RadioButton) findViewById(R.id.radio_choose_pay_way_b2);

        orderPayBut.setOnClickListener(this);
        orderCannalBut.setOnClickListener(this);

        // The span covers indices 2 to 3 of info (the end index is exclusive), which is the "15"
        // in the notice, shown in red; editing info moves what gets colored.
        SpannableStringBuilder ssb = new SpannableStringBuilder(info);
        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(0xffff0000);
        ssb.setSpan(foregroundColorSpan4, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第二个参数是开始位置，第三个参数是结束位置
        orderTime.setText(ssb);

        orderMarkedPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        initListener();
    }

    private void initListener() {
        gp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked ID that matches neither button leaves useWage as it was.
                if (checkedId == gb1.getId()) {
                    useWage = true;
                } else if (checkedId == gb2.getId()) {
                    useWage = false;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.welfare_order_pay_but == viewId) {//点击支付
            UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_order_pay_click");
            pay();

        } else if (R.id.welfare_order_cancal == viewId) {//点击取消订单
            UmengManger.getInstance().onEvent("V3_WELFARE_EVENT", "v3_welfare_order_pay_cancel_order_click");
            final ConfirmDialog dialog = new ConfirmDialog(mActivity,
                    "提示",
                    "亲，确定取消订单么",
                    "取消", "确定",
                    R.color.common_color_theme, R.color.text_color_FF999999,
                    new View.OnClickListener() {//点击确定
                        @Override
                        public void onClick(View v) {
                            // Sends the cancel request for orderID; its outcome is handled by the
                            // WelfareOpenBalanceResponse subscriber.
                            WelfareModuleMgr.getInstance().cannalWelfareOrder(orderID);

                        }
                    }
            );
            dialog.show();

        }else if (R.id.welfarepay_bank == viewId ){//选择银行卡
            // The chooser gets the current cardId and the card list; when a card is picked, the
            // bank row is redrawn and its ID is kept for the next time the chooser opens.
            ChooseMyCardDialog dialog = new ChooseMyCardDialog(mActivity, cardId, result, new ChooseMyCardDialog.CallBack() {
                @Override
                public void getSelectCard(WalletBankCardBean bankCard) {
                    changeClickUI(bankCard);
                    cardId = bankCard.getId();
                }
            });
            dialog.show();
        }else if (R.id.welfarepay_pwd == viewId ){//设置支付密码
            // Opens the card-binding input screen only when the stored pay-password flag is false
            // or missing; otherwise the tap does nothing.
            boolean paypwdFlag = SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd", false);
            if (!paypwdFlag) {
                Intent intent = new Intent();
                intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Starts one of two payment screens for a result: the wage path sends the order number, order
     * ID and the loaded amount, while the other path sends "-1" as the total along with the order
     * number.
     */
    private void pay() {
        if(useWage){//如果使用鲸币支付
            Intent intent = new Intent(mActivity, WelfareCommitOrderActivity.class);
            intent.putExtra("ORDER_NO", orderNO);
            intent.putExtra("ORDER_ID", orderID);
            intent.putExtra("MONEY", money);
            startActivityForResult(intent, REQUEST_CODE);

        }else{//选择其它方式支付
            Intent intent = new Intent(mActivity, PayActivity.class);
            intent.putExtra("money_total_intent", "-1");
            intent.putExtra("order_num_intent", orderNO);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    //返回值接受
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies carrying pay_result_flag are handled; a cancelled or empty return
        // leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE && null != data && data.hasExtra("pay_result_flag")) {
                String resultFlag = data.getStringExtra("pay_result_flag");
                // Flag "1" or "2" counts as success; any other value is a failure, which shows
                // pay_result_msg when it is present and non-empty, and the default message
                // otherwise.
                if ("1".equals(resultFlag) || "2".equals(resultFlag)) { //支付成功
                    startActivity(new Intent(mActivity, WelfareResultActivity.class));
                    finish();
                } else {//支付失败
                    String errorMsg = "支付失败，请重新支付";
                    if (data.hasExtra("pay_result_msg")) {
                        String msg = data.getStringExtra("pay_result_msg");
                        if (!StringUtil.isEmpty(msg)) {
                            errorMsg = msg;
                        }
                    }
                    UIUtil.showToast(mActivity, errorMsg);
                }
            }
        }
    }

    /**
     * Fills the order views from the detail reply and copies pay_online into money, which pay()
     * later sends on.
     */
    private void changeUI(WelfareOrderDetailResponse response) {

        WelfareOrderDetailResponse.ResultBean result = response.result;
        orderReceiptAddress.setText(result.receiver_address);
        money = result.pay_online;//总共要付的钱
        orderMoney.setText(money);
        //pay_balance为奖金抵扣金额
        if (StringUtil.isEmpty(result.pay_balance) || "0".equals(result.pay_balance) || "0.0".equals(result.pay_balance) || "0.00".equals(result.pay_balance)) {
            orderCouponLay.setVisibility(View.GONE);
        } else {
            orderCouponLay.setVisibility(View.VISIBLE);
            orderCoupon.setText(result.pay_balance);
        }

        // The line total is recomputed on the client as count times deal price in decimal
        // arithmetic, so for example count "3" and deal_price "19.9" prints 59.7; a non-numeric
        // count or price throws and crashes the screen.
        orderTotalMoney.setText(new BigDecimal(result.deal_price).multiply(BigDecimal.valueOf(Integer.parseInt(result.count))).toPlainString());
        orderGoodNum.setText("x" + result.count);
        orderDealPrice.setText(result.deal_price);
        orderGoodName.setText(result.goods_name);
        payReceiptPhone.setText(result.receiver_phone);
        orderReceiptName.setText("收货人：" + result.receiver_name);
        ImageLoaderProxy.getInstance().displayImage(mActivity, result.thumb_url, orderGoodImg, R.drawable.welf_address);

    }

    /**
     * Finishes when either extra is missing or empty; otherwise it opens a wait dialog, which the
     * detail subscriber later dismisses.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderID")) {
            orderID = intent.getStringExtra("orderID");
        }
        if (intent.hasExtra("orderNO")) {
            orderNO = intent.getStringExtra("orderNO");
        }
        if (StringUtil.isEmpty(orderID) || StringUtil.isEmpty(orderNO)) {
            finish();
        }else{
            UIUtil.showWaitDialog(mActivity);
            WelfareModuleMgr.getInstance().getWelfareOrderInfo(orderID);

        }
    }


    /**
     * Shows the last four characters of the card number, so "6222021234567890" displays as "7890";
     * a number shorter than four characters makes substring throw. The icon URL is the pay image
     * base followed by the bank code.
     */
    private void changeClickUI(WalletBankCardBean result) {
        bankname.setText(result.getBanKName());
        String banknum = result.getBankCardNo();
        banknum = banknum.substring(banknum.length() - 4, banknum.length());
        tailnum.setText(banknum);
        String img_url = BaseApi.URL_PAY_IMG + result.getBankCode();
        ImageLoaderProxy.getInstance().displayImage(mActivity, img_url, bankicon, R.drawable.icon_bank_card);
    }


    /**
     * The wait dialog is dismissed before anything else so it closes on every outcome. When
     * showHttpException returns true, handling stops there; a null response is ignored; a reply
     * with no result shows the server message, or a default text when that message is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareOrderDetailResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        if (null != response) {
            if (response.result != null) {
                changeUI(response);
            } else {
                String msg = StringUtil.isEmpty(response.msg) ? "订单获取失败" : response.msg;
                UIUtil.showToast(mActivity, msg);
            }
        }
    }


    /**
     * Success needs code "1000" together with a non-null result. In that case it asks the user
     * module to recheck balances, then closes the screen and shows the success toast; every other
     * non-null reply shows a retry toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelfareOpenBalanceResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) return;
        if (null != response) {
            if ("1000".equals(response.code) && null != response.result) {
                UserModuleMgr.getInstance().userCheckBalances();
                finish();
                UIUtil.showToast(mActivity,"订单取消成功");
            }else{
                UIUtil.showToast(mActivity,"操作失败，请重试");
            }
        }
    }

}
