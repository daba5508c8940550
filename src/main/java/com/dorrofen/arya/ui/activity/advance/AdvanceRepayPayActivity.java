/*
 * Runs the repayment screen: the user confirms or edits an amount, then pays it from wallet
 * balance, a bank card or Alipay. Tapping next parses the amount and asks for the balance. The
 * balance event either asks for the card list or opens PayDetailFragment directly. The fragment's
 * password callback sends a signed, encrypted prepare-repay request. That response picks the next
 * step by repayType: the result screen, Alipay signing, or phone-code verification. All server
 * replies arrive as EventBus events on the main thread, so the fields set by one step (amount,
 * balance, type, card id, password) must still hold when the next event lands.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvancePrepareRepayBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvancePrepareRepayResponse;
import com.dorrofen.arya.ui.activity.pay.api.PayModuleMgr;
import com.dorrofen.arya.ui.activity.pay.api.bean.GenerateRsaSignResponse;
import com.dorrofen.arya.ui.activity.pay.bean.PayResult;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletQueryBalanceResponse;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.ui.fragment.dlg.PayDetailFragment;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.edit.EditInputFilter;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.encrypt.EncryptUtils;
import com.dorrofen.base.utils.encrypt.MD5Utils;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发起还款
 */

public class AdvanceRepayPayActivity extends NewArrayBaseActivity implements View.OnClickListener {

    /**
     * Assigned in getLayoutId, so it is set before initView runs. It serves as the Context, the
     * EventBus subscriber and the key passed to addActivity/removeActivity.
     */
    private Activity mActivity;
    private TitleBar mTitle;
    private TextView mIcon1;
    private EditText mAdvanceSalaryEd;
    private TextView mChangeSalaryTv;
    private ImageView mEdittextDelete;
    private TextView mAdvanceSalaryDescTv;
    private TextView mNextTv;
    public static final String REPAY_SALARY = "repay_salary";
    public static final String REPAY_SALARY_ID = "repay_salary_id";
    /**
     * Full amount due, read from the REPAY_SALARY extra and left at 0 when the extra is absent. It
     * is the upper bound for both the input filter and the text watcher, and the value "all repay"
     * restores.
     */
    private float repayMoney = 0;
    private TextView advanceSalaryAllRepayTv;
    /**
     * Only ever set to true, when the balance reply says cards are supported. PayDetailFragment
     * receives it as "is_user_card".
     */
    private boolean isCanUserCard = false;
    /**
     * Amount actually being repaid, parsed from the field when next is tapped. It is reused in the
     * fragment arguments, the MD5 sign, the encrypted payload and every result or verify intent.
     */
    private float shouldRepaySalary = 0;
    private String orderId = "";
    /**
     * Holds the fragment's choice: "-1" for balance, "alipay" for Alipay, or a real card id. The
     * bank-card verify screen receives it as repayBankCardId.
     */
    public String mBankCardId = "";
    /**
     * Written in the password callback just before the request is sent and read back when
     * AdvancePrepareRepayResponse arrives. It must therefore still describe the request in flight.
     */
    private String repayType = "1";//提前还款的方式  1--余额  2--银行卡支付  4--支付宝支付
    PayDetailFragment payDetailFragment;
    /**
     * Balance text from the last balance query, with "0.00" substituted when blank. It is passed
     * to the fragment as "balance".
     */
    String balance;
    /**
     * Kept only so the bank-card path can forward the password to AdvanceVerifyPhoneCodeActivity.
     */
    private String mPwd;
    /**
     * Set once a prepare-repay request is sent. It is cleared at the top of the response handler,
     * before the _type check, so any AdvancePrepareRepayResponse reopens the gate.
     */
    private boolean isprepareRepay = false;//防止重复请求

    /**
     * Message.what used by the background Alipay thread to hand its raw result string to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * Built during field initialisation with no Looper argument, so it binds to the thread
     * creating the activity. Results posted from the Alipay thread are therefore handled on the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The wait dialog is dismissed for every message, before the result is inspected.
            UIUtil.dismissDlg();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // The value returned here is discarded; only getResultStatus decides the
                    // branch below.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, String.valueOf(9000))) {
                        // The amount travels as a String extra built from the float, e.g. 150.5f
                        // becomes "150.5".
                        Intent intent = new Intent(mActivity, AdvanceRepayResultActivity.class);
                        intent.putExtra("repayMoney", shouldRepaySalary + "");
                        startActivity(intent);
                        // The result screen is started before finishAll is called on the
                        // base-class list.
                        NewArrayBaseActivity.finishAll();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // No retry or status query is started here; the user just stays on
                            // this screen.
                            UIUtil.showToast(mActivity, "支付结果确认中，请稍等");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            UIUtil.showToast(mActivity, "支付失败，请重新支付");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Setup work runs here because the base class asks for the layout id early. The
        // isRegistered guard stops a second EventBus registration, which EventBus rejects with an
        // exception.
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        addActivity(mActivity);
        return R.layout.activity_repay_pay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(mActivity);
        // Unregistering here stops replies to requests still in flight from reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void initView() {
        // The title view id comes from the com.arya.db R class, not the app's own R.
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mIcon1 = (TextView) findViewById(R.id.icon_1);
        mAdvanceSalaryEd = (EditText) findViewById(R.id.advance_salary_ed);
        mChangeSalaryTv = (TextView) findViewById(R.id.change_salary_tv);
        mEdittextDelete = (ImageView) findViewById(R.id.edittext_delete);
        mAdvanceSalaryDescTv = (TextView) findViewById(R.id.advance_salary_desc_tv);
        mNextTv = (TextView) findViewById(R.id.next_tv);
        advanceSalaryAllRepayTv = (TextView) findViewById(R.id.advance_salary_all_repay_tv);
        mChangeSalaryTv.setOnClickListener(this);
        mEdittextDelete.setOnClickListener(this);
        advanceSalaryAllRepayTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);

        mTitle.setTitle("还款");

        mTitle.setmRightTvSize(12);
        mTitle.setRightTextButton("帮助说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help page URL with query "?type=bank_card", opened through jumpWeb.
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION_URL + "?type=bank_card");
            }
        });
        mTitle.setLeftClickFinish(mActivity);
        final Intent intent = getIntent();
        // With no extra, repayMoney stays 0, so the field shows "0.0" and the filter's maximum is
        // 0.
        if (intent.hasExtra(REPAY_SALARY)) {
            repayMoney = intent.getFloatExtra(REPAY_SALARY, 0);
        }
        mAdvanceSalaryEd.setText(repayMoney + "");
        setEditTextSelection();
        mChangeSalaryTv.setVisibility(View.VISIBLE);
        mEdittextDelete.setVisibility(View.GONE);
        // %s formats the float through its toString, so 150.5f shows as 150.5.
        mAdvanceSalaryDescTv.setText(String.format("当前应还款%s元", repayMoney));

        // The filter caps input at repayMoney with two decimals and reports each rejection through
        // call(i). Only codes 1, 2 and 3 produce a toast; any other code is silent.
        mAdvanceSalaryEd.setFilters(new InputFilter[]{new EditInputFilter(repayMoney, 2, new EditInputFilter.InputResult() {
            @Override
            public void call(int i) {
                if (1 == i) {
                    UIUtil.showToast(mActivity, "超出最大金额");
                } else if (2 == i) {
                    UIUtil.showToast(mActivity, "仅支持两位小数");
                } else if (3 == i) {
                    UIUtil.showToast(mActivity, "请输入数字");
                }
            }
        })});
        mAdvanceSalaryEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves the next button in whatever state it was in. A lone "." counts
                // as 0, and a value above repayMoney disables next. For example, with repayMoney
                // 100, typing 120 greys the button and typing 99.5 re-enables it.
                String content = s.toString().trim();
                if (content.length() > 0) {
                    if ((("." +
                            "").equals(content) ? Float.parseFloat("0") : Float.parseFloat(content)) > repayMoney) {
                        UIUtil.showToast(mActivity, "输入金额超限");
                        mNextTv.setEnabled(false);
                        mNextTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_85);
                    } else {
                        mNextTv.setEnabled(true);
                        mNextTv.setBackgroundResource(R.drawable.common_round_rectangle_bg_theme_1);
                    }
                }
            }
        });
    }

    /**
     * Moves the cursor to the end of the trimmed text so editing starts after the amount.
     */
    private void setEditTextSelection() {
        String content = mAdvanceSalaryEd.getText().toString().trim();
        mAdvanceSalaryEd.setSelection(content.length());
    }

    private void jumpWeb(String url) {
        Intent intent = new Intent(mActivity, WebSiteActivity.class);
        // WebSiteActivity reads the page address from the "param_wap_url" extra.
        intent.putExtra("param_wap_url", url);
        startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Enters edit mode: the pencil hides, the clear and "all repay" buttons appear, and the
        // soft keyboard is requested for the amount field.
        if (id == R.id.change_salary_tv) {//更改应还款的值
            setEditTextSelection();
            mChangeSalaryTv.setVisibility(View.GONE);
            mEdittextDelete.setVisibility(View.VISIBLE);
            advanceSalaryAllRepayTv.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) mAdvanceSalaryEd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mAdvanceSalaryEd, 0);
        } else if (id == R.id.edittext_delete) {//清除应还款金额
            // Because the watcher ignores empty text, clearing does not change whether next is
            // enabled.
            mAdvanceSalaryEd.setText("");
        } else if (id == R.id.next_tv) {//下一步
            // An empty or non-numeric field throws from parseFloat, so only the toast appears and
            // no request is sent. On success the balance query is asynchronous and continues in
            // the WalletQueryBalanceResponse handler.
            try {
                shouldRepaySalary = Float.parseFloat(mAdvanceSalaryEd.getText().toString().trim());
                //余额
                UIUtil.showWaitDialog(mActivity);
                WageModuleMgr.getInstance().getBalance();
            } catch (Exception e) {
                UIUtil.showToast(mActivity, "输入正确的金额");
            }
        } else if (id == R.id.advance_salary_all_repay_tv) {//全部金额还款
            // Restores the full amount and leaves edit mode; the watcher sees a value equal to
            // repayMoney and re-enables next.
            mAdvanceSalaryEd.setText(repayMoney + "");
            mChangeSalaryTv.setVisibility(View.VISIBLE);
            mEdittextDelete.setVisibility(View.GONE);
            advanceSalaryAllRepayTv.setVisibility(View.GONE);
            setEditTextSelection();
        }
    }

    /** * 查询工资账户余额 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletQueryBalanceResponse balanceResponse) {
        UIUtil.dismissDlg();
        // When showHttpException returns true the flow stops here and no pay view opens.
        if (UIUtil.showHttpException(mActivity, balanceResponse)) {
            UIUtil.dismissDlg();
            return;
        }
        if (balanceResponse != null && "1000".equals(balanceResponse.getCode())) {
            WalletQueryBalanceResponse.ResultBean result = balanceResponse.getResult();
            // A blank balance is stored as "0.00" so the fragment always gets a value.
            balance = StringUtil.isBlank(result.getBalance()) ? "0.00" : result.getBalance();
            //更新数据库
            UserBean user = UserCacheUtils.getUser("user_bean_key");
            user.setWageBalance(balance);
            UserDbManger.getInstance().update(user);
            UserCacheUtils.set("user_bean_key", user);
            // Only "1" enables card payment. It triggers the card query whose reply is handled by
            // the WalletBankCardResponse subscriber, which acts only on _type 3. Otherwise the
            // fragment opens with balance payment alone.
            if ("1".equals(result.getIsSupportCard()))//查询银行卡列表
            {
                isCanUserCard = true;
                WageModuleMgr.getInstance().getBankCardInfo(2, 3);
            } else//只显示余额支付的方式
            {
                showPayView(null);
            }
        } else {
            UIUtil.dismissDlg();
        }
    }

    /** * 查询银行卡列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse walletBankCardResponse) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, walletBankCardResponse)) return;
        // Card list replies with any other _type belong to other requests and are ignored.
        if (3 == walletBankCardResponse._type) {
            if (walletBankCardResponse != null && "1000".equals(walletBankCardResponse.code)) {
                showPayView(walletBankCardResponse);
            } else {
                if (StringUtil.isBlank(walletBankCardResponse.msg)) {
                    UIUtil.showToast(mActivity, "网络异常,请检查网络");
                } else {
                    UIUtil.showErrorPop(mActivity, walletBankCardResponse.msg);
                }
            }
        }
    }

    /**
     * Builds the fragment arguments. "bank_list" is added only when a card response is given, and
     * cards with an empty id are dropped, so a list of three cards with one blank id passes two.
     */
    private void showPayView(WalletBankCardResponse walletBankCardResponse) {
        Bundle bundle = new Bundle();
        bundle.putString("balance", balance);
        bundle.putFloat("allMoney", shouldRepaySalary);
        bundle.putBoolean("is_user_card", isCanUserCard);
        List<WalletBankCardBean> bankCardBeanList = new ArrayList<>();
        if (walletBankCardResponse != null) {
            List<WalletBankCardBean> bankCardList = walletBankCardResponse.getResult();
            if (walletBankCardResponse.getResult() != null) {
                for (WalletBankCardBean walletBankCardBean : bankCardList) {
                    if (!TextUtils.isEmpty(walletBankCardBean.getId())) {
                        bankCardBeanList.add(walletBankCardBean);
                    }
                }
            }
            // The cast only works because the list is an ArrayList of WalletBankCardBean, which
            // the bundle stores as Parcelable.
            bundle.putParcelableArrayList("bank_list", (ArrayList<? extends Parcelable>) bankCardBeanList);
        }
        // A new fragment is created each time. The password listener is attached after show, and
        // the reference is kept so the response handler can update and dismiss it.
        payDetailFragment = new PayDetailFragment();
        payDetailFragment.setArguments(bundle);
        payDetailFragment.show(getSupportFragmentManager(), "payDetailFragment");
        payDetailFragment.setVeriftPwdListener(new PayDetailFragment.VerifyPwdListener() {
            /** * 验证密码 * * @param pwd 输入的密码 */
            @Override
            public void pwd(String pwd, String bankcardid) {
                // The password itself is never logged, only a masked line.
                MyLog.e("输入的密码 是 =====   ******");
                if (!isprepareRepay) {
                    mPwd = pwd;
                    mBankCardId = bankcardid;
                    // Any id other than "-1" or "alipay" is treated as a bank card, type "2".
                    if ("-1".equals(bankcardid)) {
                        repayType = "1";
                    } else if ("alipay".equals(bankcardid)) {
                        repayType = "4";
                    } else {
                        repayType = "2";
                    }
                    // The sign is the MD5 of the plain concatenation of password, card id, amount
                    // and type. For example, password "pw", card "-1", amount 150.5 and type "1"
                    // hash "pw-1150.51".
                    String sign = MD5Utils.getMD5(pwd + bankcardid + "" + shouldRepaySalary + repayType);
                    // orderNos, orderMessage and repayBankName are sent empty. The query string is
                    // encrypted, then URL-encoded below because it travels as a request parameter.
                    String result = EncryptUtils.encrypt(String.format("orderNos=%s&orderMessage=%s&repayBankCardId=%s&repayBankName=%s&repayMoney=%s&repayType=%s&password=%s",
                            "", "", bankcardid, "", shouldRepaySalary, repayType, pwd));
                    try {
                        result = URLEncoder.encode(result, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // On an encoding failure nothing is sent and isprepareRepay stays false,
                        // so the user can retry.
                        UIUtil.showToast(mActivity, "系统异常");
                        return;
                    }
                    UIUtil.showWaitDialog(mActivity);
                    // The class hashCode is passed as the request tag, and the response handler
                    // compares it with _type to claim its own reply.
                    AdvanceModuleMgr.getInstance().orderPrepareRepay(result,
                            sign, repayType, AdvanceRepayPayActivity.class.hashCode());
                    // The fragment is told the verification started as soon as the request leaves,
                    // before any reply.
                    payDetailFragment.setVerifyStatus(true, null);
                    isprepareRepay = true;
                }
            }
        });
    }

    /** * 预备还款 * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvancePrepareRepayResponse response) {
        isprepareRepay = false;
        if (AdvanceRepayPayActivity.class.hashCode() == response._type) {
            UIUtil.dismissDlg();
            if (UIUtil.showHttpException(mActivity, response)) {
                return;
            }
            if ("1000".equals(response.code)) {
                if (payDetailFragment != null) {
                    // On success the fragment is closed before the branch on repayType, so every
                    // path leaves it dismissed.
                    payDetailFragment.dismiss();
                }
                // Balance repayment completes here, so the result screen opens at once and
                // finishAll is called.
                if ("1".equals(repayType)) {
                    //余额还款 要跳转到还款结果页
                    Intent intent = new Intent(mActivity, AdvanceRepayResultActivity.class);
                    intent.putExtra("repayMoney", shouldRepaySalary + "");
                    startActivity(intent);
                    finishAll();
                } else if ("4".equals(repayType)) {
                    // Alipay needs the prepared order bean from the server to request a client
                    // signature.
                    if (response.getResult() != null) {
                        startAliPay(response.getResult());
                    } else {
                        UIUtil.showToast(mActivity, "支付宝支付失败, 请稍后尝试");
                    }
                } else {
                    if (response.getResult() != null) {
                        // For card payment the phone-code screen finishes the repayment. It
                        // receives the server's repay order number and uuid plus the password and
                        // card id. Here repayMoney is a float extra, whereas the result screens
                        // receive it as a String.
                        Intent intent = new Intent(mActivity, AdvanceVerifyPhoneCodeActivity.class);
                        intent.putExtra("orderNos", response.getResult().getRepayOrderNo());
                        intent.putExtra("orderMessage", "");
                        intent.putExtra("repayBankCardId", mBankCardId);
                        intent.putExtra("repayBankName", "");
                        intent.putExtra("repayMoney", shouldRepaySalary);
                        intent.putExtra("uuid", response.getResult().getUuid());
                        intent.putExtra("repaytype", repayType);
                        intent.putExtra("pwd", mPwd);
                        startActivity(intent);
                    } else {
                        if (StringUtil.isBlank(response.msg)) {
                            UIUtil.showToast(mActivity, "网络异常,请检查网络");
                        } else {
                            UIUtil.showErrorPop(mActivity, response.msg);
                        }
                    }
                }
            } else {
                if (payDetailFragment != null) {
                    // On failure the fragment gets the failure flag and any result, then closes. A
                    // toast or error pop appears only when no result came back.
                    payDetailFragment.setVerifyStatus(false, response.getResult());
                    payDetailFragment.dismiss();
                }
                if (response == null || response.getResult() == null) {
                    if (StringUtil.isBlank(response.msg)) {
                        UIUtil.showToast(mActivity, "网络异常,请检查网络");
                    } else {
                        UIUtil.showErrorPop(mActivity, response.msg);
                    }
                }
            }
        }
    }

    private void startAliPay(AdvancePrepareRepayBean appAliyCheckPrepareResultBean) {
        // Alipay signing needs the cached user id; without a cached user only a login toast is
        // shown.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String userId = userBean.getUserId();
            WaitUtil.showWaitDialog();
            try {
                // Passes the prepared order fields to the signing request, with several unused
                // slots sent as empty strings. The sign is URL-decoded first; the reply arrives as
                // GenerateRsaSignResponse.
                PayModuleMgr.getInstance().generateAliRsaSign(
                        "alipay",
                        appAliyCheckPrepareResultBean.getPartner(),
                        appAliyCheckPrepareResultBean.getPartnerOrderNo(),
                        appAliyCheckPrepareResultBean.getSubject(),
                        appAliyCheckPrepareResultBean.getBody(),
                        "",
                        appAliyCheckPrepareResultBean.getNotifyUrl(),
                        "", "", "1", "", "",
                        appAliyCheckPrepareResultBean.getTotalFee(),
                        URLDecoder.decode(appAliyCheckPrepareResultBean.getSign(), "UTF-8"),
                        appAliyCheckPrepareResultBean.getSign_type(),
                        userId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showShortToast("你还没有登录");
        }
    }

    /**
     * 支付宝签名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GenerateRsaSignResponse response) {
        UIUtil.dismissDlg();
        if (response != null) {
            // Status "1" means the signed order string in info can be handed to the Alipay SDK.
            if ("1".equals(response.getStatus())) {//拉起支付宝
                startAlipay(response.info);
            } else {//不拉起支付宝 提示错误
                String msg = response.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    // Falls back to a fixed message when the server gives none.
                    msg = "支付失败, 请稍后重试";
                }
                UIUtil.showErrorPop(mActivity, msg);
            }
        } else {
            UIUtil.showToast(mActivity, "支付宝支付失败, 请稍后尝试");
        }
    }

    private void startAlipay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and reports
        // back through mHandler.
        new Thread() {
            @Override
            public void run() {
                try {
                    // An empty order string skips the SDK call and shows the error on the UI
                    // thread.
                    if (TextUtils.isEmpty(orderInfo)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.showToast(mActivity, "支付宝支付失败,请稍后重试");
                            }
                        });
                    } else {
                        PayTask alipay = new PayTask(mActivity);
                        //调用支付接口，获取支付结果
                        String result = alipay.pay(orderInfo, true);
                        Message msg = Message.obtain();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception from the SDK call is reported on the UI thread; no message
                    // reaches mHandler, so the handler-side dialog dismissal does not run.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.showToast(mActivity, "支付宝支付失败,请稍后重试");
                        }
                    });
                }
            }
        }.start();
    }
}
