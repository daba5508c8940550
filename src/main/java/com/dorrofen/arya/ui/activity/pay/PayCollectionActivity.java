/*
 * Takes an order described by a PayBean, checks it, and lets the user pay with wallet balance, a
 * bound bank card, Alipay or WeChat Pay, then returns a result code to the calling screen. Order
 * fields come from the intent in initIntent; the balance and card list are loaded through
 * WageModuleMgr, and payment requests go through PayModuleMgr. Every server reply arrives as an
 * EventBus event on the main thread, so the activity registers in getLayoutId and unregisters in
 * onDestroy. The shared fields checkType (1 wallet or card, 2 Alipay, 3 WeChat) and bankId
 * ("10000" for balance, otherwise a card id) decide which request submit and walletRequest send.
 * Each exit goes through finishFun, which sets RESULT_OK with PAY_PARAM_CODE and an optional
 * PAY_PARAM_MSG.
 */
package com.dorrofen.arya.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.pay.api.PayModuleMgr;
import com.dorrofen.arya.ui.activity.pay.api.bean.GenerateRsaSignResponse;
import com.dorrofen.arya.ui.activity.pay.api.bean.WXPayInfoBean;
import com.dorrofen.arya.ui.activity.pay.api.bean.WXRsaSignResponse;
import com.dorrofen.arya.ui.activity.pay.api.bean.WalletSignResponse;
import com.dorrofen.arya.ui.activity.pay.bean.PayBean;
import com.dorrofen.arya.ui.activity.pay.bean.PayResult;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.SettingForgetPhoneCodeActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletQueryBalanceResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;
import com.dorrofen.arya.utils.ObjectUtils;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleWhiteBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.AmountStringUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter opens this screen under this path; callers must put the PayBean under
 * "param_all_collection" or the screen closes at once.
 */
@Route(path = "/a/page/list/pay/collocation")
public class PayCollectionActivity extends NewArrayBaseActivity implements View.OnClickListener {

    /**
     * Assigned in getLayoutId and used as the context for dialogs, adapters, toasts and the
     * EventBus subscriber, so it must be set before any of them run.
     */
    private Activity mActivity;
    //=== 页面统一校验参数 ===//
    //支付渠道
    private String payKey;
    //交易商家身份ID
    private String partner;
    //交易商家订单号
    private String partnerOrderNo;
    //交易标题
    private String subject;
    //交易的详细描述
    private String body;
    // 异步回调地址
    private String notifyUrl;
    //网关回调地址
    private String showUrl;
    //请求客户端平台
    private String osType;
    //交易自动关闭时间
    private String timeExpire;
    //交易金额
    private String totalFee;
    // 接口签名值
    private String sign;
    //签名类型
    private String sign_type;
    //同步回调地址
    private String syncNotifyUrl;
    //应用号
    private String appCode;
    //	备注信息
    private String remark;

    // 用户ID
    private String uid;

    //=== 传递过来的 bean ===//
    private PayBean msg;

    /**
     * 支付宝支付结果消息标志
     */
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * Request code for PayPhoneCodeActivity, matched in onActivityResult to forward the bank card
     * payment result to this screen's caller.
     */
    private static final int PHONE_CODE_ACTIVITY = 1002; // 短信验证码页面请求码

    private TitleWhiteBar mTitle;
    private TextView mPayAmount;
    private TextView mPayOrderIdTv;
    private TextView mPayObjectNameTv;
    private LinearLayout mBalancePayLinear;
    private TextView mBalanceNameTv;
    private TextView mBalanceDescTv;
    private CheckBox mChBalancePayWay;
    /**
     * Lists the bound bank cards beneath the balance row and is shown or hidden together with it
     * by showPayType.
     */
    private RecyclerView mBalanceRecycler;
    private LinearLayout mAlipayPayLinear;
    private CheckBox mChAlipayPayWay;
    private TextView mTeAlipayText;
    private LinearLayout mWxPayLinear;
    private CheckBox mChWxPayWay;
    private TextView mTeWxText;
    private TextView mTeRecharge;
    private RecyclerViewNotHeadFootAdapter commonAdapter;
    /**
     * After a successful card query this holds the returned cards plus one trailing entry flagged
     * 1 that opens card binding; after a failed query it is empty.
     */
    private List<WalletBankCardBean> bankList = new ArrayList<>();
    /**
     * Kept as a field so the WalletSignResponse handler can dismiss it or pass it the password
     * check result.
     */
    private InputPayPwdFragment inputPayPwdFragment;

    /**
     * Selected method: 1 means wallet balance or bank card (told apart by bankId), 2 Alipay, 3
     * WeChat. It starts at 1 so balance is the default.
     */
    private int checkType = 1;
    /**
     * Balance string from the last balance query, "0.00" when the server sends a blank value;
     * showWalletPay parses it to compare with shouldMoney.
     */
    private String allBalance; // 余额
    /**
     * 银行卡id
     */
    private String bankId;
    /**
     * Parsed from totalFee in initIntent and set to 0 when parsing fails, in which case any
     * balance of zero or more counts as enough.
     */
    private float shouldMoney;// 应付金额
    /**
     * Checked in submit; showWalletPay sets it to 1 when the balance covers the amount.
     */
    int isShowOrWallet = 1;// 1余额支付，3 银行卡支付
    /**
     * Set when the user leaves to set a payment password, so onResume reloads the balance and
     * cards once on return.
     */
    private boolean isBindCard = false;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        //友盟埋点
        UmengManger.getInstance().onEvent("V3_PAY_EVENT",
                "v3_pay_module_page");

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // getLayoutId call from crashing.
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }

        return R.layout.activity_pay_collection;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps late server replies from reaching an activity that is already
        // destroyed.
        EventBus.getDefault().unregister(mActivity);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag after the reload means ordinary resumes do not query the balance
        // again.
        if (isBindCard) {
            getBlance();
            isBindCard = false;
        }
    }

    @Override
    protected void init() {
        super.init();
        // initIntent may call finish() when the order is invalid; the user id is still read
        // afterwards, but no payment can start from a finishing screen.
        initIntent();
        UserBean user = UserManger.getInstance().getCurrentUser();
        if (user != null) {
            uid = user.getUserId();
        }
    }

    private void initIntent() {
        msg = getIntent().getParcelableExtra("param_all_collection");
        if (msg == null) {
            // Result code 9999 with no data tells the caller the order parameters were missing.
            setResult(9999);
            finish();
            return;
        }
        // 支付方式
        payKey = msg.getPayKey();
        // 交易商家身份ID
        partner = msg.getPartner();
        // 交易商家订单号
        partnerOrderNo = msg.getPartnerOrderNo();
        // 交易标题
        subject = msg.getSubject();
        // 交易的详细描述
        body = msg.getBody();
        // 异步回调地址
        notifyUrl = msg.getNotifyUrl();

        // osType is fixed here just before the check, so its empty test below can never fail.
        osType = "1";
        //交易金额
        totalFee = msg.getTotalFee();

        sign = msg.getSign();

        sign_type = msg.getSign_type();

        // Ten fields are required; syncNotifyUrl, appCode, timeExpire, remark and showUrl are
        // optional and may stay null, because they are read only after this check.
        if (TextUtils.isEmpty(payKey) || TextUtils.isEmpty(partner) || TextUtils.isEmpty(partnerOrderNo) || TextUtils.isEmpty(subject)
                || TextUtils.isEmpty(body) || TextUtils.isEmpty(notifyUrl) || TextUtils.isEmpty(osType)
                || ObjectUtils.isBlank(totalFee) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(sign_type)) {
            setResult(9999);
            finish();
            return;
        }

        try {
            // For example "12.50" gives 12.5f, while "abc" throws and leaves shouldMoney at 0.
            shouldMoney = Float.parseFloat(totalFee);
        } catch (Exception e) {
            shouldMoney = 0;
        }
        try {
            // The raw sign was checked above; here it is URL-decoded with UTF-8, so "%2B" becomes
            // "+" and a literal "+" becomes a space. If decoding fails, sign keeps the raw value.
            sign = URLDecoder.decode(msg.getSign(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //同步回调地址
        syncNotifyUrl = msg.getSyncNotifyUrl();

        // 应用号
        appCode = msg.getAppCode();

        timeExpire = msg.getTimeExpire();
        // 	备注信息
        remark = msg.getRemark();
        // 	网关回调地址
        showUrl = msg.getShowUrl();


        // The amount is shown exactly as the caller sent it, with no formatting, so it must
        // already be a display string.
        mPayAmount.setText("¥" + totalFee);
        String orderIdStr = String.format("订单号: %s", partnerOrderNo);
        String objectNameStr = String.format("支付项目: %s", partner);
        mPayOrderIdTv.setText(orderIdStr);
        mPayObjectNameTv.setText(objectNameStr);
        // These text views and showPayType use views found in initView, so initView must run
        // before init reaches initIntent.
        showPayType();
    }

    /**
     * 可选支付方式
     * wxpay 微信支付、 alipay 支付宝、 wallet 钱包支付、 walletpay 钱包支付
     */
    private void showPayType() {
        // Every method row is hidden first, so only the methods named in payKey become visible.
        mBalancePayLinear.setVisibility(View.GONE);
        mBalanceRecycler.setVisibility(View.GONE);
        mAlipayPayLinear.setVisibility(View.GONE);
        mWxPayLinear.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(payKey)) {
            // payKey is a comma-separated list matched token by token: "alipay,wallet" shows the
            // Alipay row, the balance row and the card list, and WeChat stays hidden. Tokens are
            // compared exactly, so " wallet" with a leading space matches nothing.
            String[] array = payKey.split(",");
            for (String key : array) {
                if ("alipay".equals(key)) {
                    mAlipayPayLinear.setVisibility(View.VISIBLE);
                } else if ("wxpay".equals(key)) {
                    mWxPayLinear.setVisibility(View.VISIBLE);
                } else if ("wallet".equals(key) || "walletpay".equals(key)) {
                    mBalancePayLinear.setVisibility(View.VISIBLE);
                    mBalanceRecycler.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initView() {
        // The title bar id comes from another module's R class, not from this module's R.
        mTitle = (TitleWhiteBar) findViewById(com.arya.db.R.id.title);
        mPayAmount = (TextView) findViewById(R.id.pay_amount);
        mPayOrderIdTv = (TextView) findViewById(R.id.pay_order_id_tv);
        mPayObjectNameTv = (TextView) findViewById(R.id.pay_object_name_tv);
        mBalancePayLinear = (LinearLayout) findViewById(R.id.balance_pay_linear);
        mBalanceNameTv = (TextView) findViewById(R.id.balance_name_tv);
        mBalanceDescTv = (TextView) findViewById(R.id.balance_desc_tv);
        mChBalancePayWay = (CheckBox) findViewById(R.id.ch_balance_pay_way);
        mBalanceRecycler = (RecyclerView) findViewById(R.id.balance_recycler);
        mAlipayPayLinear = (LinearLayout) findViewById(R.id.alipay_pay_linear);
        mChAlipayPayWay = (CheckBox) findViewById(R.id.ch_alipay_pay_way);
        mTeAlipayText = (TextView) findViewById(R.id.te_alipay_text);
        mWxPayLinear = (LinearLayout) findViewById(R.id.wx_pay_linear);
        mChWxPayWay = (CheckBox) findViewById(R.id.ch_wx_pay_way);
        mTeWxText = (TextView) findViewById(R.id.te_wx_text);
        mTeRecharge = (TextView) findViewById(R.id.te_recharge);

        // onClick has no branch for checkbox ids; the checkboxes are turned non-clickable below
        // and only show state that the row handlers set.
        mChAlipayPayWay.setOnClickListener(this);
        mChWxPayWay.setOnClickListener(this);
        mTeRecharge.setOnClickListener(this);
        mBalancePayLinear.setOnClickListener(this);
        mAlipayPayLinear.setOnClickListener(this);
        mWxPayLinear.setOnClickListener(this);

        mTitle.setTitle("确认支付");
        mTitle.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaving from the title bar returns code "-1", the same as the back button.
                finishFun("-1", "");
            }
        });

        // "10000" 表示余额支付
        bankId = "10000";
        mBalanceRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        initAdapter();

        mChBalancePayWay.setClickable(false);
        mChAlipayPayWay.setClickable(false);
        mChWxPayWay.setClickable(false);

    }

    private void initAdapter() {
        // viewType 1 inflates the add-card layout and every other type inflates the bank card
        // layout.
        commonAdapter = new RecyclerViewNotHeadFootAdapter<WalletBankCardBean>(bankList, mActivity) {

            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity)
                            .inflate(R.layout.item_add_bank_pay_type, parent, false));
                } else {
                    return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity)
                            .inflate(R.layout.item_bank_pay_type, parent, false));
                }

            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Entries flagged 1 (add card) skip binding and keep their static layout; card
                // entries show icon, name and a checkbox that mirrors isSelect.
                WalletBankCardBean walletBankCardBean = bankList.get(position);
                ImageView mBankIconTv = holder.getImageView(R.id.icon_bank_tv);
                if (null != walletBankCardBean && walletBankCardBean.get_flag() != 1) {
                    TextView mTeNameText = holder.getTextView(R.id.te_name_text);
                    CheckBox mTeChbankCheckBox = (CheckBox) holder.getView(R.id.ch_pay_way);
                    mTeChbankCheckBox.setClickable(false);
                    ImageLoaderProxy.getInstance().displayImage(mActivity, walletBankCardBean.getImgUrl(), mBankIconTv);
                    mTeNameText.setText(TextUtils.isEmpty(walletBankCardBean.getBanKName()) ? "" : walletBankCardBean.getBanKName());
                    mTeChbankCheckBox.setChecked(walletBankCardBean.isSelect());
                }
            }
        };
        commonAdapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // hideCheck clears every indicator and card selection first, so at most one card
                // stays selected after the tap.
                hideCheck();
                WalletBankCardBean bean = bankList.get(position);
                // 添加银行卡条目
                if (1 == bean.get_flag()) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                    startActivity(intent);
                } else {
                    bankList.get(position).setSelect(true);
                    checkType = 1;
                    // Any id other than "10000" makes walletRequest send code "bankcardpay" with
                    // this card id.
                    bankId = bean.getId();
                }
                // Passing the same list back refreshes the rows so the checkboxes match isSelect.
                commonAdapter.addList(bankList);
            }
        });
        mBalanceRecycler.setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {
        // First load of the balance; its handler then starts the bank card query.
        getBlance();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.balance_pay_linear) {
            hideCheck();
            checkType = 1;
            // Resetting bankId to "10000" switches the wallet path back to balance even if a card
            // was selected before.
            bankId = "10000";
            mChBalancePayWay.setChecked(true);
            UmengManger.getInstance().onEvent("V3_PAY_EVENT", "v3_pay_module_choose_wallet_click");
        } else if (id == R.id.alipay_pay_linear) {
            hideCheck();
            // bankId is left untouched here because it is read only when checkType is 1.
            checkType = 2;
            mChAlipayPayWay.setChecked(true);
            UmengManger.getInstance().onEvent("V3_PAY_EVENT", "v3_pay_module_choose_alipay_click");
        } else if (id == R.id.wx_pay_linear) {
            hideCheck();
            checkType = 3;
            mChWxPayWay.setChecked(true);
            UmengManger.getInstance().onEvent("V3_PAY_EVENT", "v3_pay_module_choose_wxpay_click");
        } else if (id == R.id.te_recharge) {
            submit();
            UmengManger.getInstance().onEvent("V3_PAY_EVENT", "v3_pay_module_submit_click");
        }
    }

    /**
     * 提交
     */
    private void submit() {

        PayModuleMgr payModuleMgr = PayModuleMgr.getInstance();

        // A payment password is required first; its presence comes from the "sp_pay_pwd"
        // preference, which defaults to false.
        if (1 == checkType) {
            boolean isPwd = SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd", false);
            if (!isPwd) {
                new NewConfirmDialog(mActivity,
                        String.format("支付需要先设置支付密码"),
                        "取消", "设置",
                        new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                    public void onClick(View v) {
                        // Marks that the user left to set a password, so onResume reloads balance
                        // and cards when they return.
                        isBindCard = true;
                        Intent intent = new Intent(mActivity, SettingForgetPhoneCodeActivity.class);
                        intent.putExtra("JUMP_TYPE", 1);
                        startActivity(intent);
                    }
                }).show();
                return;
            }
            if (3 == isShowOrWallet) {
                showDialog("请先绑定银行卡");
                return;
            }
            // Password entry leads to walletRequest, which sends either balance or card payment
            // depending on bankId.
            inputPwd();
        } else if (2 == checkType) {
            UmengManger.getInstance().onEvent("V3_PAY_EVENT", "V3_PAY_MODULE_CHOOSE_ALIPAY_ACTION");
            // The reply arrives as a GenerateRsaSignResponse event, whose handler starts the
            // Alipay SDK.
            payModuleMgr.generateAliRsaSign(
                    "alipay"
                    , partner
                    , partnerOrderNo
                    , subject
                    , body
                    , showUrl
                    , notifyUrl
                    , syncNotifyUrl
                    , appCode
                    , osType
                    , timeExpire
                    , remark
                    , totalFee
                    , sign
                    , sign_type
                    , uid);
        } else if (3 == checkType) {
            UmengManger.getInstance().onEvent("V3_PAY_EVENT", "V3_PAY_MODULE_CHOOSE_WXPAY_ACTION");
            // The reply arrives as a WXRsaSignResponse event.
            payModuleMgr.generateWXRsaSign(
                    "wxpay"
                    , partner
                    , partnerOrderNo
                    , subject
                    , body
                    , showUrl
                    , notifyUrl
                    , syncNotifyUrl
                    , appCode
                    , osType
                    , timeExpire
                    , remark
                    , totalFee
                    , sign
                    , sign_type
                    , uid);
        }
    }

    /**
     * Confirming opens card binding and finishes this screen without setResult, so the caller
     * receives RESULT_CANCELED with no data.
     */
    private void showDialog(String text) {
        new NewConfirmDialog(mActivity,
                text,
                "取消", "立即绑卡",
                new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("WAGE_BIND_CARD", "WageFragment");
                i.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                startActivity(i);
                finish();
            }
        }).show();
    }

    /**
     * Resets only the visual and per-card selection; callers set checkType and bankId themselves
     * afterwards.
     */
    private void hideCheck() {
        mChBalancePayWay.setChecked(false);
        for (WalletBankCardBean bean : bankList) {
            bean.setSelect(false);
        }
        commonAdapter.addList(bankList);
        mChAlipayPayWay.setChecked(false);
        mChWxPayWay.setChecked(false);
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
     * result string to mHandler, which handles it on the main thread.
     */
    private void startAlipay(final String sign) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty order string from the server cannot be paid, so the user sees a
                    // toast and no SDK call is made.
                    if (TextUtils.isEmpty(sign)) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                UIUtil.showToast(mActivity, "支付宝支付失败,请稍后重试");
                            }
                        });
                        return;
                    }
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(mActivity);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(sign, true);

                    Message msg = Message.obtain();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;

                    // Message.obtain reuses a pooled Message; the result string travels in obj and
                    // is read back on the main thread.
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            UIUtil.showToast(mActivity, "支付宝支付失败,请稍后重试");

                        }
                    });
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // android支付宝支付
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Closes any wait dialog left open since the sign request.
            UIUtil.dismissDlg();

            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult parses the raw SDK result string; the return value of getResult is
                    // not used, only resultStatus.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, String.valueOf(9000))) {
                        finishFun("1", "");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000"代表支付结果还在等待确认
                        finishFun(resultStatus, "");

                    } else {
                        finishFun(resultStatus, "");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Maps the internal success code "1" to "9000", so callers see Alipay-style codes for every
     * method; errMsg is added only when non-empty.
     */
    private void finishFun(String errCode, String errMsg) {
        Intent intent = new Intent();
        intent.putExtra("PAY_PARAM_CODE",
                "1".equals(errCode) ? String.valueOf(9000) : errCode);
        if (!StringUtil.isEmpty(errMsg)) {
            intent.putExtra("PAY_PARAM_MSG", errMsg);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 查询余额个人
     */
    private void getBlance() {
        // The wait dialog stays open across both the balance query and the bank card query that
        // follows it, and the card handler closes it.
        UIUtil.showWaitDialog(mActivity);
        WageModuleMgr.getInstance().getBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletQueryBalanceResponse paramBaseResponse) {
        // On an HTTP error the dialog is closed and the card query never starts, so the card list
        // keeps its previous contents.
        if (UIUtil.showHttpException(mActivity, paramBaseResponse)) {
            UIUtil.dismissDlg();
            return;
        }
        // Code "1000" is success; the balance is cached in memory and in the database, then the
        // card query is chained with arguments 2 and 3.
        if (null != paramBaseResponse && "1000".equals(paramBaseResponse.getCode())) {
            WalletQueryBalanceResponse.ResultBean result = paramBaseResponse.getResult();
            allBalance = StringUtil.isBlank(result.getBalance()) ? "0.00" : result.getBalance();
            UserBean userBean = UserCacheUtils.getUser("user_bean_key");
            userBean.setWageBalance(allBalance);
            UserCacheUtils.set("user_bean_key", userBean);
            UserDbManger.getInstance().update(userBean);
            WageModuleMgr.getInstance().getBankCardInfo(2, 3);
        } else {
            UIUtil.dismissDlg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse paramBaseResponse) {
        // The list is cleared before any check, so a failed but well-formed reply leaves only an
        // empty list in the adapter.
        bankList.clear();
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, paramBaseResponse)) {
            return;
        }
        int type = paramBaseResponse._type;

        if (null != paramBaseResponse && "1000".equals(paramBaseResponse.code)) {
            if (null != paramBaseResponse.getResult() && paramBaseResponse.getResult().size() > 0) {
                // bankList is replaced by the server's list only when it is non-empty; otherwise
                // the cleared list is kept.
                bankList = paramBaseResponse.getResult();
            }

            // 末尾追加"添加银行卡"条目
            WalletBankCardBean walletBankCardBean = new WalletBankCardBean();
            walletBankCardBean.set_flag(1);
            bankList.add(walletBankCardBean);
        } else {
            if (StringUtil.isBlank(paramBaseResponse.msg)) {
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, paramBaseResponse.msg);
            }
        }
        commonAdapter.addList(bankList);
        // The balance decision waits until cards arrive because hideCheck and addList work on the
        // freshly loaded list.
        showWalletPay(bankList);
    }

    private void showWalletPay(List<WalletBankCardBean> beans) {
        // banlan stays 0 when allBalance is null or cannot be parsed, for example when the balance
        // query failed.
        float banlan = 0;
        try {
            banlan = Float.parseFloat(allBalance);
        } catch (Exception e) {
        }

        // 余额足够
        if (banlan >= shouldMoney) {
            isShowOrWallet = 1;
            String wallet = AmountStringUtil.fmtMicrometer(banlan + "") + "元";
            hideCheck();
            bankId = "10000";
            mChBalancePayWay.setChecked(true);
            ownBalance(false, wallet);
        }
    }

    /**
     * Only called with false in this file, which keeps the balance row tappable with normal text
     * colour; true would grey it out and hide its checkbox.
     */
    private void ownBalance(boolean isGray, String price) {
        String wallet = TextUtils.isEmpty(price) ? "" : price;
        mBalanceDescTv.setText(wallet);
        if (isGray) {
            mBalanceNameTv.setTextColor(getResources().getColor(R.color.text_color_FFC2C2C2));
            mChBalancePayWay.setVisibility(View.GONE);
            mBalancePayLinear.setClickable(false);
        } else {
            mBalanceNameTv.setTextColor(getResources().getColor(R.color.text_color_FF2D2D32));
            mBalancePayLinear.setClickable(true);
        }
    }

    /**
     * 输入密码 支付
     */
    private void inputPwd() {
        // A new fragment is made for each attempt; its callback stores the password on the
        // PayBean, so PayPhoneCodeActivity later receives it too, and then sends the request.
        inputPayPwdFragment = new InputPayPwdFragment();
        inputPayPwdFragment.setVeriftPwdListener(new InputPayPwdFragment.VerifyPwdListener() {
            @Override
            public void pwd(String pwd) {
                if (msg != null) {
                    msg.setPassword(pwd);
                }
                walletRequest();
            }
        });

        inputPayPwdFragment.show(getSupportFragmentManager(), "inputPayPwdFragment");
        UmengManger.getInstance().onEvent("V3_PAY_EVENT", "v3_pay_module_write_pwd_click");
        inputPayPwdFragment.setVerifyStatus(true, null);
    }

    /**
     * 输入密码后 生成 签名 发起支付
     */
    private void walletRequest() {
        UmengManger.getInstance().onEvent("V3_PAY_EVENT", "V3_PAY_MODULE_CHOOSE_WALLET_ACTION");
        UIUtil.showWaitDialog(mActivity);
        // "wallet" pays from balance; any selected card id switches the code to "bankcardpay".
        String code = "wallet";

        if (!"10000".equals(bankId)) {
            code = "bankcardpay";
        }

        // The class hashCode goes along as a tag; the WalletSignResponse handler acts only on
        // events whose _type equals it and ignores replies meant for other screens.
        PayModuleMgr.getInstance().generateWalletSign(code
                , partner
                , partnerOrderNo
                , subject
                , body
                , showUrl
                , notifyUrl
                , syncNotifyUrl
                , appCode
                , osType
                , timeExpire
                , remark
                , totalFee
                , sign
                , sign_type
                , uid
                , msg.getPassword()
                , bankId
                , PayCollectionActivity.class.hashCode());

    }

    /**
     * RSA 签名
     *
     * @param paramBaseResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenerateRsaSignResponse paramBaseResponse) {
        // Closes the wait dialog before either starting the SDK or showing an error.
        UIUtil.dismissDlg();

        if (null != paramBaseResponse) {
            // Status "1" means info holds the signed order string that PayTask needs.
            if ("1".equals(paramBaseResponse.getStatus())) {
                startAlipay(paramBaseResponse.info);
            } else {
                String paramBaseResponse1 = paramBaseResponse.getMessage();
                paramBaseResponse1 = TextUtils.isEmpty(paramBaseResponse1) ? "支付失败, 请稍后重试"
                        : paramBaseResponse1;
                UIUtil.showErrorPop(mActivity, paramBaseResponse1);
            }
        } else {
            UIUtil.showToast(mActivity, "支付宝支付失败, 请稍后尝试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletSignResponse paramBaseResponse) {
        // Uses the same tag value sent in walletRequest.
        int type = PayCollectionActivity.class.hashCode();
        if (type == paramBaseResponse._type) {
            UIUtil.dismissDlg();

            if (null != paramBaseResponse) {
                if ("1".equals(paramBaseResponse.getStatus())) {

                    // The password fragment is closed only on success; on failure it stays so the
                    // user can retry.
                    if (null != inputPayPwdFragment)
                        inputPayPwdFragment.dismiss();

                    // 余额支付
                    if ("10000".equals(bankId)) {
                        finishFun("1", "");
                    } else {
                        WalletSignResponse.InfoBean signResponse = paramBaseResponse.getInfo();
                        if (signResponse == null) {
                            UIUtil.showErrorPop(mActivity, "支付失败");
                            return;
                        }
                        // The SMS page receives the order (now carrying the password), the user
                        // id, the server token and the card id, and reports back through
                        // PHONE_CODE_ACTIVITY.
                        Intent intent = new Intent(mActivity, PayPhoneCodeActivity.class);
                        intent.putExtra("param_all_collection", msg);
                        intent.putExtra("param_uid_coluection", uid);
                        intent.putExtra("param_token_coluection", signResponse.getToken());
                        intent.putExtra("param_bank_id_coluection", bankId);
                        startActivityForResult(intent, PHONE_CODE_ACTIVITY);
                    }
                } else {
                    // On failure, a password check result is passed to the fragment, whose return
                    // value decides whether the generic error popup also appears; false means the
                    // fragment handles it and nothing more is shown.
                    WalletVeriResponse passwordResult = null;
                    if (paramBaseResponse.getInfo() != null) {
                        passwordResult = paramBaseResponse.getInfo().getPasswordResult();
                    }
                    boolean isShow = true;
                    if (passwordResult != null) {
                        isShow = inputPayPwdFragment.setVerifyStatus(false, passwordResult);
                        if (!isShow) {
                            return;
                        }
                    }

                    if (isShow) {
                        String paramBaseResponse1 = paramBaseResponse.getMessage();
                        paramBaseResponse1 = TextUtils.isEmpty(paramBaseResponse1) ? "支付失败, 请稍后重试"
                                : paramBaseResponse1;
                        // Closing the popup also closes the password fragment, ending this
                        // attempt.
                        UIUtil.showErrorPop(mActivity, paramBaseResponse1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 支付 异常
                                inputPayPwdFragment.dismiss();
                            }
                        });
                    }
                }
            } else {
                UIUtil.showToast(mActivity, "钱包支付失败, 请稍后尝试");
            }
        }
    }

    private void startWXpay(WXPayInfoBean wxPayInfo) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXRsaSignResponse paramBaseResponse) {
        if (null != paramBaseResponse) {
            // Success closes the dialog and passes the server's WeChat payment info on to
            // startWXpay.
            if ("1".equals(paramBaseResponse.getStatus())) {
                UIUtil.dismissDlg();
                WXPayInfoBean paramBaseResponse1 = paramBaseResponse.getInfo();
                startWXpay(paramBaseResponse1);
            } else {
                String paramBaseResponse1 = paramBaseResponse.getMessage();
                paramBaseResponse1 = TextUtils.isEmpty(paramBaseResponse1) ? "支付失败请稍后重试"
                        : paramBaseResponse1;
                UIUtil.showErrorPop(mActivity, paramBaseResponse1);
            }
        } else {
            UIUtil.showToast(mActivity, "微信支付失败, 请稍后尝试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the SMS page is forwarded; any other result leaves this screen open
        // so the user can choose again.
        if (PHONE_CODE_ACTIVITY == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Used as the code when the SMS page returns no data.
                String errCode = String.valueOf(6004);
                String errMsg = "";
                if (data != null) {
                    errCode = data.getStringExtra("PAY_PARAM_CODE");
                    errMsg = data.getStringExtra("PAY_PARAM_MSG");
                }
                // A returned code of "1" is turned into "9000" by finishFun, like the other
                // payment paths.
                finishFun("" + errCode, errMsg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button gives the same "-1" result as the title bar's back action, so
        // every exit sets a result.
        finishFun("-1", "");
    }
}
