/*
 * Runs the wallet settings screen: pay-password set, reset and forget entries, a gesture-password
 * switch, and a list of wallet accounts in which one can be made the salary account. Each resume,
 * and each return from a started screen, asks the presenter for password status; getWagePwdStatus
 * then sets the two flags and redraws those rows. initData loads the account list, and walletList
 * rebuilds beans for the adapter. Tapping a non-default row and confirming calls
 * setDefaultWalletAccount, whose callback posts SettingDefaultStatus and reloads the list. The
 * activity registers itself on EventBus while it lives.
 */
package com.dorrofen.arya.ui.activity.wage.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.adapter.RecyclerViewHolder;
import com.dorrofen.arya.adapter.RecyclerViewNotHeadFootAdapter;
import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.publiv.GestureSettingPwdActivity;
import com.dorrofen.arya.ui.activity.publiv.InputPayPwdActivity;
import com.dorrofen.arya.ui.activity.wage.SettingForgetPhoneCodeActivity;
import com.dorrofen.arya.ui.activity.wage.SettingForgetVerifiWayActivity;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletAccountListResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckHasPwdResponse;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.MvpWalletCheckHasPwdResponse;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.WalletAccountBean;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.WalletUserInfoResponse;
import com.dorrofen.arya.ui.activity.wage.setting.mvp.SettingPresenter;
import com.dorrofen.arya.ui.activity.wage.setting.mvp.SettingView;
import com.dorrofen.arya.ui.activity.wage.utitls.SettingDefaultStatus;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.dlg.InputPwdDialog;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dlg.WalletAccountWarningDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工资设置界面
 */
public class WageSettingActivity extends BaseMvpActivity<SettingView, SettingPresenter>
        implements SettingView, View.OnClickListener {
    /**
     * Assigned in getLayoutId and used as the Context for dialogs, intents and the presenter.
     */
    private Activity mActivity;
    /**
     * Intent extra key; the set-pay-password path passes 1 under it to
     * SettingForgetPhoneCodeActivity.
     */
    public static final String JUMP_TYPE = "JUMP_TYPE";
    /**
     * Intent extra key carrying the pay password returned by InputPwdDialog to
     * GestureSettingPwdActivity.
     */
    public static final String PAY_PASSWORD = "PAY_PASSWORD";
    private TitleBar title;
    private LinearLayout linearResetPayPwd;
    private LinearLayout linearForgetPayPwd, linearResetHandPwd;
    private TextView settingPayPwd;
    private TextView openPwd;
    /**
     * True only when the last status response had hasPassword == 1; it picks reset versus set, and
     * the gesture switch requires it.
     */
    private boolean isSettingPayPwd = false;
    /**
     * Set from hasGesture == 1, then flipped in closeWagePwd after the presenter's close call
     * succeeds.
     */
    private boolean isSettingHandPwd = false;
    private TextView checkStatusText;
    private TextView mWageIdDesc;
    private TextView mDefaultWageDesc;
    private RecyclerView mAccountList;
    private TextView mWageIdRedDesc;
    // 钱包信息
    private List<WalletAccountBean> beans = new ArrayList<>();
    private LinearLayout walletAccountLinear;
    /**
     * Built in initAdapter over the same beans list that walletList refills.
     */
    private RecyclerViewNotHeadFootAdapter adapter = null;
    /**
     * Guards the confirm dialog on row taps; it starts true and nothing in this class changes it.
     */
    private boolean isDefaulting = true;
    /**
     * True when any account in the latest list has isMain "1"; every row bind reads it.
     */
    private boolean isHaveDefault = false;

    @Override
    protected int getLayoutId() {
        // EventBus throws if an already registered subscriber registers again, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT"
                , "v3_wage_setting_page");
        mActivity = this;
        return R.layout.activity_wage_setting;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in getLayoutId so the destroyed activity no longer gets events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        linearResetPayPwd = (LinearLayout) findViewById(R.id.linear_reset_pay_pwd);
        linearResetPayPwd.setOnClickListener(this);
        settingPayPwd = (TextView) findViewById(R.id.setting_pay_pwd);
        linearForgetPayPwd = (LinearLayout) findViewById(R.id.linear_forget_pay_pwd);
        linearForgetPayPwd.setOnClickListener(this);
        linearResetHandPwd = (LinearLayout) findViewById(R.id.linear_reset_hand_pwd);
        linearResetHandPwd.setOnClickListener(this);
        openPwd = findViewById(R.id.open_pwd);
        checkStatusText = findViewById(R.id.check_box_open_close);
        openPwd.setOnClickListener(this);
        mDefaultWageDesc = findViewById(R.id.default_wage_desc);
        mAccountList = findViewById(R.id.account_list);
        mWageIdDesc = findViewById(R.id.wage_id_desc);
        mWageIdRedDesc = findViewById(R.id.wage_id_red_desc);
        walletAccountLinear = findViewById(R.id.wallet_account_linear);
        title.setTitle("钱包设置");
        title.setLeftClickFinish(mActivity);
        initListener();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        (manager).setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mAccountList.setLayoutManager(manager);
        // Nested scrolling is turned off, so the list does not take part in nested scroll handling
        // itself.
        mAccountList.setHasFixedSize(true);
        mAccountList.setNestedScrollingEnabled(false);
        // Tapping the account header opens a one-button warning about having only one salary
        // account; the button's listener has an empty body.
        walletAccountLinear.setOnClickListener(v ->
                new WalletAccountWarningDialog(this.mActivity, "提示",
                        "工资专有账户只有1个,默认工资只会发放到工资专有账户内,"
                                + " 当您有多个钱包时, 请确认自己的工资专有账户是否选择正确, " +
                                "以免造成工资发放错误!", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show());
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new RecyclerViewNotHeadFootAdapter<WalletAccountBean>(beans, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup viewGroup, int i) {
                return new RecyclerViewHolder(mActivity, View.inflate(mActivity,
                        R.layout.item_wage_acount, null));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Each row is filled from beans at the same position, so beans must hold the list
                // the adapter shows.
                WalletAccountBean bean = beans.get(position);
                ImageView imageView = holder.getImageView(R.id.default_status_tv);
                TextView textView = holder.getTextView(R.id.wallet_master_account_tv);
                TextView settingDefaultTv = holder.getTextView(R.id.setting_default_tv);
                // This block sets the marker views from the list-wide flag, and the isDefault
                // check below overrides the image and label. Example: isHaveDefault true and row
                // isDefault "0" ends with marker and label hidden and setting_default_tv gone.
                // Only setting_default_tv depends on isHaveDefault alone.
                if (isHaveDefault) {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    settingDefaultTv.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    settingDefaultTv.setVisibility(View.VISIBLE);
                }
                View wageAccountTv = findViewById(R.id.wage_account_tv);
                View loginPhone = findViewById(R.id.login_phone_tv);
                // 判断是否是当前登录用户的钱包
                if ("1".equals(bean.getIsLogin())) {
                    holder.getView(R.id.login_status_tv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.login_status_tv).setVisibility(View.GONE);
                }
                if ("1".equals(bean.getIsDefault())) {
                    holder.getView(R.id.wallet_master_account_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.default_status_tv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.wallet_master_account_tv).setVisibility(View.GONE);
                    holder.getView(R.id.default_status_tv).setVisibility(View.GONE);
                }
                // A null or empty account id is shown as an empty string.
                holder.setText(R.id.wage_account_tv, TextUtils.isEmpty(bean.getAccount()) ? ""
                        : bean.getAccount());
                // The phone is passed through StringUtil.replacePhone before going into the label.
                holder.setText(R.id.login_phone_tv, String.format("登录手机号: %s",
                        StringUtil.replacePhone(bean.getPhone())));
            }
        };
        mAccountList.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows whose isDefault is exactly "0" respond; the current default row, or
                // one with null or another value, returns here.
                WalletAccountBean walletAccountBean = beans.get(position);
                if (!"0".equals(walletAccountBean.getIsDefault())) return;
                if (isDefaulting) {
                    // The wording depends on whether the wallet belongs to the logged-in phone
                    // (isLogin "1").
                    String message = "1".equals(walletAccountBean.getIsLogin())
                            ? "确认设置当前钱包账号为工资专用账号?"
                            : "该钱包账号非当前登录手机号的钱包账号,确定设为工资专用账号?";
                    new NewConfirmDialog(mActivity, "提示", message, "取消", "确定"
                            , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WaitUtil.showWaitDialog();
                            // The wait dialog opened here is closed by getError; on success,
                            // setDefaultWalletAccount closes it, posts SettingDefaultStatus and reloads the
                            // list, which rebinds the rows.
                            getPresenter().setDefaultWalletAccount(walletAccountBean.getWalletId());
                        }
                    }).show();
                }

            }
        });
    }

    /**
     * 获取默认钱包
     *
     * @param isShow 状态
     * @param isHave 默认背包是否展示
     */
    private void showWageId(boolean isShow, boolean isHave) {
        // isShow shows or hides the label, list and both notes together; isHave only sets the
        // label text, and every caller here passes true.
        if (isShow) {
            mDefaultWageDesc.setVisibility(View.VISIBLE);
            mAccountList.setVisibility(View.VISIBLE);
            mWageIdDesc.setVisibility(View.VISIBLE);
            mWageIdRedDesc.setVisibility(View.VISIBLE);
            if (isHave) {
                mDefaultWageDesc.setText("默认发薪账号");
            }
        } else {
            mDefaultWageDesc.setVisibility(View.GONE);
            mAccountList.setVisibility(View.GONE);
            mWageIdDesc.setVisibility(View.GONE);
            mWageIdRedDesc.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Only the account list loads here; password status loads in onResume through myInitData.
        getPresenter().getWalletAccountList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status is fetched again on every resume, so changes made on pushed screens show when the
        // user comes back.
        myInitData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 页面跳转回来,重新请求接口
        myInitData();
    }

    protected void myInitData() {
        // Uses the UIUtil wait dialog, which onEventMainThread dismisses through
        // UIUtil.dismissDlg; the default-account flow uses WaitUtil instead.
        UIUtil.showWaitDialog(mActivity);
        getPresenter().getWagePwdStatus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.linear_reset_pay_pwd == id) {
            // A set pay password leads to InputPayPwdActivity to reset it; otherwise the
            // phone-code screen opens with JUMP_TYPE 1.
            if (isSettingPayPwd) {
                startActivity(new Intent(mActivity, InputPayPwdActivity.class));
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT"
                        , "v3_wage_reset_pay_pwd_click");
            } else {
                // 设置支付密码
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT"
                        , "v3_wage_setting_pay_click");
                Intent intent = new Intent(mActivity, SettingForgetPhoneCodeActivity.class);
                intent.putExtra(JUMP_TYPE, 1);
                startActivity(intent);
            }
        } else if (R.id.linear_forget_pay_pwd == id) {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT"
                    , "v3_wage_forget_pay_pwd_click");
            // The forget path opens the verification-way screen whether or not a password is set,
            // but its row is only visible when one is.
            Intent intent = new Intent(mActivity, SettingForgetVerifiWayActivity.class);
            startActivity(intent);
        } else if (R.id.linear_reset_hand_pwd == id) { // 重新设置手势密码, 验证密码
            // The dialog verifies the pay password; only on success are its token (extra
            // "WAGE_TOKEN") and password forwarded to the gesture screen.
            new InputPwdDialog(mActivity, new InputPwdDialog.VaildResult() {
                @Override
                public void result(boolean result, String token, String payPd) {
                    if (result) {
                        // 跳转手势设置页面
                        Intent intent = new Intent(mActivity, GestureSettingPwdActivity.class);
                        intent.putExtra("WAGE_TOKEN", token);
                        intent.putExtra(PAY_PASSWORD, payPd);
                        mActivity.startActivity(intent);
                    }
                }
            }).show();
        } else if (R.id.open_pwd == id) {
            // 手势密码开关, 标志位改变
            SimplePreference.getPreference(mActivity)
                    .saveInt("sp_salary_no_pwd_flag_v2", 1);
            if (isSettingHandPwd) {
                // 关闭手势密码
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT"
                        , "v3_wage_close_gesture_pwd_click");
                // 先走接口,再显示ui
                UIUtil.showWaitDialog(mActivity);
                // The switch's UI does not change here; closeWagePwd toggles the flag only after
                // the presenter calls back.
                getPresenter().closeWagePwd(0);
            } else {
                // 如果没有设置支付密码, 是不能设置手势密码的
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT"
                        , "v3_wage_open_gesture_pwd_click");
                // With no pay password, the gesture switch only shows a toast and opens nothing.
                if (!isSettingPayPwd) {
                    UIUtil.showToast(mActivity, "请在设置支付密码后\n开启手势密码");
                } else {
                    // 跳转手势密码, 先验证原生密码, 如果验证通过了,在去跳转手势密码页面
                    new InputPwdDialog(mActivity, new InputPwdDialog.VaildResult() {
                        @Override
                        public void result(boolean result, String token, String payPd) {
                            if (result) {
                                // 跳转手势密码设置页面
                                MyLog.e("这里会跳转到手势密码设置页面吗");
                                Intent intent = new Intent(mActivity,
                                        GestureSettingPwdActivity.class);
                                intent.putExtra(PAY_PASSWORD, payPd);
                                // Started for a result so that onActivityResult reloads password
                                // status when the gesture screen returns.
                                startActivityForResult(intent, 100);
                            }
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * A set password relabels the row as reset and shows the forget row; otherwise the row reads
     * set and forget is hidden.
     */
    private void showPayPwd(boolean isSet) {
        if (isSet) {
            settingPayPwd.setText("重置支付密码");
            linearForgetPayPwd.setVisibility(View.VISIBLE);
        } else {
            settingPayPwd.setText("设置支付密码");
            linearForgetPayPwd.setVisibility(View.GONE);
        }

    }

    /**
     * Syncs the switch label, checkbox drawable and the reset-gesture row with the gesture state.
     */
    private void showHandPwd(boolean isShow) {
        // 显示背景
        if (isShow) {
            checkStatusText.setText("开启中  (点击关闭)");
            openPwd.setBackgroundResource(R.drawable.text_checkbox_on);
            linearResetHandPwd.setVisibility(View.VISIBLE);
        } else {
            checkStatusText.setText("关闭中  (点击开启)");
            openPwd.setBackgroundResource(R.drawable.text_checkbox_off);
            linearResetHandPwd.setVisibility(View.GONE);
        }
    }

    private void savehandPwdStatus(boolean isOpen) {
    }

    /**
     * Runs on the main thread for each posted WalletCheckHasPwdResponse. It dismisses the UIUtil
     * wait dialog first, then stops if UIUtil reports an HTTP error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckHasPwdResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        // A code other than "1000" or a null result counts as a failure; success needs no further
        // action here.
        if (response == null || !"1000".equals(response.code) || response.getResult() == null) {
            // A blank server message falls back to a generic network toast; otherwise the message
            // appears in an error popup.
            if (StringUtil.isBlank(response.msg)) UIUtil.showToast(mActivity, "网络错误,请检查网络");
            else UIUtil.showErrorPop(mActivity, response.msg);
        }
    }

    private void initListener() {

    }

    @Override
    public SettingPresenter createPresenter() {
        // The presenter is built with the activity as its Context.
        return new SettingPresenter(mActivity);
    }

    /**
     * 获取工资密码状态
     */
    @Override
    public void getWagePwdStatus(MvpWalletCheckHasPwdResponse response) {
        // Only the value 1 counts as set; any other value clears the flag.
        if (response.getHasPassword() == 1) {
            isSettingPayPwd = true;
        } else isSettingPayPwd = false;
        if (response.getHasGesture() == 1) {
            isSettingHandPwd = true;
            checkStatusText.setText("开启中  (点击关闭)");
        } else {
            isSettingHandPwd = false;
            checkStatusText.setText("关闭中  (点击开启)");
        }
        // Both rows are redrawn from the fresh flags, so the screen matches the server after every
        // resume.
        showPayPwd(isSettingPayPwd);
        showHandPwd(isSettingHandPwd);
    }

    @Override
    public void closeWagePwd() {
        // 手势密码状态修改
        isSettingHandPwd = !isSettingHandPwd;
        // 如果此时是关闭状态的话,这里要把本地的手势密码清空了!
        if (!isSettingHandPwd) {
            // When closing, the cached user's gesture password is cleared to "" and written back
            // to both the cache and the database.
            UserBean loginUser = UserCacheUtils.getUser("user_bean_key");
            // 清空,默认
            loginUser.setGesturePd("");
            // 存入user sp
            UserCacheUtils.set("user_bean_key", loginUser);
            UserDbManger.getInstance().insert(loginUser);
        }
        // With the flag true only a log line is written; the row is hidden otherwise, and
        // showHandPwd sets the final look.
        if (isSettingHandPwd) {
            MyLog.e("这里会跳转到手势密码设置页面吗");
        } else {
            linearResetHandPwd.setVisibility(View.GONE);
        }
        showHandPwd(isSettingHandPwd);
    }

    @Override
    public void getWalletInfo(WalletUserInfoResponse response) {
        /**
         * 获取默认钱包账号信息
         */
        if (response == null || response.getBeans() == null || response.getBeans().size() <= 0) {
            // No response, a null bean list or an empty one hides the salary section; anything
            // else shows it.
            showWageId(false, true);
        } else {
            showWageId(true, true);
        }
    }

    @Override
    public void walletList(List<WalletAccountListResponse> list) {
        /**
         * 获取默认钱包账号信息
         */
        if (list == null || list.size() <= 0) {
            showWageId(false, true);
        } else {
            showWageId(true, true);
        }
        // The default flag and beans are reset before rebuilding, so a default from an earlier
        // load does not linger.
        isHaveDefault = false;
        beans.clear();
        String defaultPhone = "";
        if (list != null) {
            for (WalletAccountListResponse response : list) {
                WalletAccountBean walletAccountBean = new WalletAccountBean();
                walletAccountBean.setAccount(response.getWalletUserId());
                String isMainString = response.getIsMain();
                // isMain "1" marks the salary account; if several rows have it, the last one's
                // sign-up phone becomes defaultPhone.
                if ("1".equals(isMainString)) {
                    isHaveDefault = true;
                    defaultPhone = response.getSignUpPhone();
                }
                walletAccountBean.setIsDefault(isMainString);
                walletAccountBean.setPhone(response.getSignUpPhone());
                walletAccountBean.setIsLogin(response.getIsLogin());
                walletAccountBean.setWalletId(response.getWalletId());
                beans.add(walletAccountBean);
            }
        }
        // Rows are rebound from the rebuilt beans, and each reads isHaveDefault as just computed.
        adapter.addList(beans);
        // 判断是否異地设置,只有在上面拿到了结果之后才能判断
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        // The red note shows when a default exists whose phone differs from the cached user's
        // (e.g. default on phone A, logged in as phone B), or when there is no cached user. It is
        // hidden when no default exists or the phones match.
        if (userBean != null) {
            if (!TextUtils.isEmpty(defaultPhone) && !userBean.getPhone().equals(defaultPhone)) {
                mWageIdRedDesc.setVisibility(View.VISIBLE);
            } else mWageIdRedDesc.setVisibility(View.GONE);
        } else mWageIdRedDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDefaultWalletAccount() {
        // Closes the WaitUtil dialog opened when the user confirmed the row.
        WaitUtil.dismissDlg();
        // The event tells any other EventBus subscribers that the default account changed.
        EventBus.getDefault().post(new SettingDefaultStatus());
        // 设置默认钱包账号
        getPresenter().getWalletAccountList();
    }

    @Override
    public void getError(String msg) {
        // Any presenter error closes the WaitUtil dialog and shows the message as a short toast.
        WaitUtil.dismissDlg();
        ToastUtil.showShortToast(msg);
    }
}
