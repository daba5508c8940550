/*
 * Runs the wage wallet screen. It shows the balance, masked or not according to a saved
 * preference, and swaps between logged-in and logged-out panels. It also offers entry points to
 * withdrawal, recharge, the card pack, payment settings, help, receipts and salary advance.
 * Requests go out through the module managers from initData, getCompany and onClick, and their
 * results come back as EventBus events handled on the main thread by the onEventMainThread
 * overloads. Those handlers update the shared fields balance, cardId, isBingCompany, authResult,
 * isActionData and isRef. Some requests carry a class hashCode as a tag so a handler can ignore
 * responses meant for other screens. The activity registers with EventBus in getLayoutId and
 * unregisters in onDestroy.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.advance.AdvanceActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceNnderReviewActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceReviewActivity;
import com.dorrofen.arya.ui.activity.advance.api.AdvanceModuleMgr;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.UserAuthResult;
import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.enterprise.api.EnterpriseModuleMgr;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.RefreshWageBean;
import com.dorrofen.arya.ui.activity.enterprise.bean.UserInfoEntryResponse;
import com.dorrofen.arya.ui.activity.publiv.GestureVaildPwdActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletQueryBalanceResponse;
import com.dorrofen.arya.ui.activity.wage.setting.WageSettingActivity;
import com.dorrofen.arya.ui.activity.wage.utitls.SettingDefaultStatus;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.StatusBarUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own View.OnClickListener, so one onClick switch on the view id serves every
 * clickable view wired in initView and initListener.
 */
public class WageActivity extends NewBaseActivity implements View.OnClickListener {

    private TextView linearPaySettingIcon;
    private LinearLayout linearReceipt;

    /**
     * Raw balance string, seeded from the cached UserBean in initView and replaced by each
     * successful balance response. It is formatted only for display; WithdrawActivity receives it
     * unformatted under the BALANCE key.
     */
    private String balance = "0.00";
    private TextView teBalance;//余额数量
    private TextView userLoginPwdShow;//展示密码的显示
    private LinearLayout userLoginPwdShowLinear;//余额的点击区域
    private TextView teWithdraw;//提现
    private TextView teRecharge;//充值
    private LinearLayout myBill;//我的账单
    private LinearLayout myCar;//我的卡包
    private LinearLayout paySetting;//支付设置
    private TextView help;//帮助
    private TextView login;//登录
    private LinearLayout notLogin;//没有登录
    private LinearLayout isLogin;//登录成功
    private LinearLayout titleBarBack;//标题栏返回
    private TextView titleBarRightBut;//标题栏右边Text
    private LinearLayout hxPageLinear;//华兴的页面
    private LinearLayout oldPageLinear;//以前的页面
    private LinearLayout advanceClickTv;//预支工资
    /**
     * Set from the stored preference when the balance area is tapped, and set true in the UserBean
     * handler when a gesture password exists. The displayed text itself is driven by
     * getIsShowBalance, not by this field.
     */
    private boolean isShowBalance;//用来存储用户是否可见


    /**
     * True while a pull-to-refresh is in progress; the balance handler shows the refresh-success
     * toast only while it is set.
     */
    private boolean isRef = false;//是否已经刷新
    private boolean isNewPayChannel = true;
    private SwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新


    /**
     * A pull while logged out shows the not-logged-in prompt and stops the spinner at once instead
     * of sending any request.
     */
    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求数据
                if (!UserManger.getInstance().isLogin()) {
                    UIUtil.showNotLogin(mActivity);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRef = false;
                    return;
                }
                refresh();
            }
        });
    }

    /**
     * Marks a refresh in progress, schedules a fallback stop of the spinner, then requests company
     * info and reloads the balance through initData.
     */
    private void refresh() {

        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            mSwipeRefreshLayout.setRefreshing(false);
            isRef = false;
        }
        isRef = true;

        //5秒后停止刷新动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view reference is checked before use because the timer can fire long
                        // after it was scheduled.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            isRef = false;
                        }
                    }
                });
            }
        }, 5000);

        //获取余额
        getCompany();
        initData();

    }


    /**
     * Dismissed in onPause when it is non-null.
     */
    private NewConfirmDialog newConfirmDialog;


    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Built lazily once in setPaySetting and reused on later calls.
     */
    private NewConfirmDialog settingPayPwdDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getLayoutId; without it EventBus would keep delivering
        // events to this destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * A value of true shows the balance formatted by StringUtil.fmtMicrometer with the show icon;
     * false shows "****" with the hide icon. Every call logs a show or hide event, including the
     * first call from initView.
     */
    private void setCheck(boolean a) {

        Drawable dra = getResources().getDrawable(R.drawable.icon_show_salary);

        if (a) {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_show_banlce_click");
            teBalance.setText(StringUtil.fmtMicrometer(balance));
            dra = getResources().getDrawable(R.drawable.icon_show_salary);
        } else {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_hide_banlce_click");
            dra = getResources().getDrawable(R.drawable.icon_hide_salary);
            teBalance.setText("****");
        }
        Drawable d = dra;
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // icon would get no size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        userLoginPwdShow.setCompoundDrawables(null, null, d, null);

    }

    /**
     * Wires the remaining buttons; the login, title bar, receipt, balance, page and advance views
     * get their listeners in initView.
     */
    private void initListener() {
        //我的余额
        teWithdraw.setOnClickListener(this);
        teRecharge.setOnClickListener(this);
        myBill.setOnClickListener(this);
        myCar.setOnClickListener(this);
        paySetting.setOnClickListener(this);
        help.setOnClickListener(this);
    }


    /**
     * Intent extra keys: BALANCE and CARD_LIST carry data to the withdraw and recharge screens,
     * and ACTIVITY_NAME is sent as the WAGE_BIND_CARD extra from showDialog.
     */
    public static final String BALANCE = "BALANCE";
    public static final String CARD_LIST = "CARD_LIST";
    public static final String ACTIVITY_NAME = "WageFragment";

    /**
     * When logged in, shows the wait dialog and requests the balance and company info; their
     * results arrive as WalletQueryBalanceResponse and UserInfoEntryResponse events. changeIconUI
     * runs whether or not the user is logged in.
     */
    @Override
    protected void initData() {

        instance = UserDbManger.getInstance();

        if (UserManger.getInstance().isLogin()) {

            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().getBalance();
            getCompany();
        }
        changeIconUI();
    }

    /**
     * An empty cardId shows the plain settings icon. A non-empty cardId shows the red-dot icon and
     * opens a dialog carrying that text, so the dialog reappears each time initData runs until
     * cardId is cleared by the SettingDefaultStatus or UserBean events.
     */
    private void changeIconUI() {
        if (TextUtils.isEmpty(cardId)) {
            Drawable dra = getResources().getDrawable(R.drawable.icon_pay_setting);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            linearPaySettingIcon.setCompoundDrawables(dra, null, null, null);
        } else {
            Drawable dra = getResources().getDrawable(R.drawable.icon_pay_setting_hava_red);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            linearPaySettingIcon.setCompoundDrawables(dra, null, null, null);

            showWageAccount(cardId);

        }
    }


    private Activity mActivity;
    /**
     * Also does the earliest setup. It stores mActivity, which every handler relies on, and reads
     * the intent. It registers with EventBus only if not already registered, because EventBus
     * rejects a second registration of the same subscriber.
     */
    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_color_theme_1), 0);
        iniIntent();
        return R.layout.activity_wage;
    }

    private void iniIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("cardId")) {
            cardId = intent.getStringExtra("cardId");
        }
    }

    /**
     * An empty string means no card id was supplied; changeIconUI branches on this.
     */
    private String cardId = "";

    /**
     * Seeds balance from the cached user so setCheck at the end can show a value before any
     * network result. It then sets up the refresh layout and the login panels, and disables
     * pull-to-refresh while logged out.
     */
    @Override
    protected void initView() {

        instance = UserDbManger.getInstance();
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            balance = userBean.getWageBalance();
        }
        linearPaySettingIcon = findViewById(R.id.linear_pay_setting_icon);

        //小票
        linearReceipt = findViewById(R.id.linear_receipt_setting);
        linearReceipt.setOnClickListener(this);

        teBalance = findViewById(R.id.te_balance);
        userLoginPwdShow = findViewById(R.id.userlogin_pwd_show);
        userLoginPwdShowLinear = findViewById(R.id.userlogin_pwd_show_linear);
        userLoginPwdShowLinear.setOnClickListener(this);
        teWithdraw = findViewById(R.id.te_withdraw);
        teRecharge = findViewById(R.id.te_recharge);
        myBill = findViewById(R.id.linear_my_bill);
        myCar = findViewById(R.id.linear_my_car);
        paySetting = findViewById(R.id.linear_pay_setting);
        help = findViewById(R.id.linear_help);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on in the
        // next line.
        help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        help.getPaint().setAntiAlias(true);//抗锯齿
        help.setText("帮助说明");


        notLogin = findViewById(R.id.not_login);
        isLogin = findViewById(R.id.is_login);
        login = findViewById(R.id.login);
        login.setOnClickListener(this);
        titleBarBack = findViewById(R.id.ll_fctitlebar_left);
        titleBarBack.setOnClickListener(this);
        titleBarRightBut = findViewById(R.id.tv_fctitlebar_right);
        titleBarRightBut.setOnClickListener(this);

        hxPageLinear = findViewById(R.id.hx_page_linear);
        oldPageLinear = findViewById(R.id.old_page_linear);
        hxPageLinear.setOnClickListener(this);
        //预支工资
        advanceClickTv = findViewById(R.id.advance_linear);
        advanceClickTv.setOnClickListener(this);

        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setRefreshing(false);

        initRefreshLayout();
        isLogChangeUi();
        initListener();
        if (!com.dorrofen.wallet.db.UserManger.getInstance().isLogin()) {
            //设置刷新不可用
            mSwipeRefreshLayout.setEnabled(false);
        }
        setCheck(getIsShowBalance());
    }

    /**
     * The confirm button opens WageSettingActivity; the cancel listener adds no action of its own.
     */
    private void showWageAccount(String accountMobile) {
        new NewConfirmDialog(mActivity, "提示", accountMobile, "取消", "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WageSettingActivity.class);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Returns true when the company is NOT bound and shows the bind-company dialog; callers return
     * early on true. getCompany resets isBingCompany to false, so these actions stay blocked until
     * a UserInfoEntryResponse confirms a company name.
     */
    private boolean verificationIsBingCompany() {
        if (!isBingCompany) {
            showDialogBindCorp("请先绑定企业", "绑定后可体验更多功能", "立即绑定");
            return true;
        } else return false;
    }


    /**
     * Most branches first call jumpLoginToast and stop when logged out, then call
     * verificationIsBingCompany where a bound company is required.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /**
             * 预支工资的点击事件
             */
            case R.id.advance_linear:
                if (jumpLoginToast()) {
                    return;
                }
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_advance_entrance_click");
                if (verificationIsBingCompany()) return;

                // Marks that this auth query came from a tap, so the UserAuthResult handler
                // navigates through checkAuth only in that case; the handler clears the flag.
                isActionData = true;
                UIUtil.showWaitDialog(mActivity);
                // The tag WageActivity.class.hashCode() lets the UserAuthResult handler pick out
                // the response to this request.
                AdvanceModuleMgr.getInstance().authQuery(WageActivity.class.hashCode());
                break;

            /**
             * 提现
             */
            case R.id.te_withdraw:
            // Both views share this branch and open NewChannelWithdrawActivity directly, without
            // querying bank cards first.
            case R.id.hx_page_linear:
                if (jumpLoginToast()) {
                    return;
                }
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_withdraw_click");
                if (verificationIsBingCompany()) return;

                Intent intent = new Intent(mActivity, NewChannelWithdrawActivity.class);
                startActivity(intent);
                break;

            /**
             * 充值
             */
            case R.id.te_recharge:
                if (jumpLoginToast()) {
                    return;
                }
                if (verificationIsBingCompany()) return;


                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_recharge_click");
                UIUtil.showWaitDialog(mActivity);
                // Tagged with RechargeActivity.class.hashCode(); the WalletBankCardResponse
                // handler then opens RechargeActivity with the cards or asks the user to bind one.
                WageModuleMgr.getInstance().getBankCardInfo(1, RechargeActivity.class.hashCode());
                break;
            //变动详情
            case R.id.tv_fctitlebar_right:
                // Unlike the other branches, the event is logged before the login check.
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bills_list_click");

                if (jumpLoginToast()) {
                    return;
                }
                Intent intent2 = new Intent(mActivity, ChangeDetailsActivity.class);
                startActivity(intent2);
                break;
            //左边返回
            case R.id.ll_fctitlebar_left:
                finish();
                break;

            //登录页面跳转
            case R.id.login:
                // Opens the login screen only when logged out; the boolean result is not used
                // here.
                jumpLogin();
                break;

            //我的账单
            case R.id.linear_my_bill:
                UIUtil.showToast(mActivity, "任务 我的账单");
                if (jumpLoginToast()) {
                    return;
                }
                break;

            //我的卡包
            case R.id.linear_my_car:
                if (jumpLoginToast()) {
                    return;
                }
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_my_card_click");

                if (verificationIsBingCompany()) return;
                Intent intentC = new Intent(mActivity, NewChannelMyCardActivity.class);
                startActivity(intentC);
                break;

            //密码显示
            case R.id.userlogin_pwd_show_linear:
                // Reads the stored flag rather than the field, writes its opposite and redraws
                // with setCheck, so the choice persists across launches.
                SimplePreference sp = SimplePreference.getPreference(mActivity);
                isShowBalance = sp.getBoolean("sp_wage_is_show_balance", false);
                if (isShowBalance) {
                    sp.saveBoolean("sp_wage_is_show_balance", false);
                    setCheck(false);


                } else {
                    setCheck(true);


                    sp.saveBoolean("sp_wage_is_show_balance", true);
                }
                break;

            //支付设置
            case R.id.linear_pay_setting:
                if (jumpLoginToast()) {
                    return;
                }
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_setting_click");
                Intent intentS = new Intent(mActivity, WageSettingActivity.class);
                startActivity(intentS);
                break;
            case R.id.linear_help:
                UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_help_click");
                // Help needs no login or company binding.
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION_URL);
                break;


            //小票服务
            case R.id.linear_receipt_setting:
                if (jumpLoginToast()) {
                    return;
                }
                // Receipts open in JsWebSiteActivity, while help uses WebSiteActivity.
                jumpWebDemo(BaseApi.RECEIPT_URL);

                break;


            // Reached only for a view id not listed above.
            default:
                UIUtil.showToast(mActivity, "没有点击");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (newConfirmDialog != null) {
            newConfirmDialog.dismiss();
        }
    }

    /**
     * The default of false means the balance stays masked until the user first chooses to show it.
     */
    private boolean getIsShowBalance() {
        SimplePreference sp = SimplePreference.getPreference(mActivity);
        return sp.getBoolean("sp_wage_is_show_balance", false);
    }


    /**
     * When logged in, shows the logged-in panel and the hx page and hides the other two. When
     * logged out, only the two login panels swap; the page panels keep their previous visibility.
     */
    private void isLogChangeUi() {
        if (com.dorrofen.wallet.db.UserManger.getInstance().isLogin()) {
            //登录了
            isLogin.setVisibility(View.VISIBLE);
            notLogin.setVisibility(View.GONE);

            hxPageLinear.setVisibility(View.VISIBLE);
            oldPageLinear.setVisibility(View.GONE);

        } else {
            //没有登录
            notLogin.setVisibility(View.VISIBLE);
            isLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true after starting the login screen, false when already logged in.
     */
    private boolean jumpLogin() {
        if (!com.dorrofen.wallet.db.UserManger.getInstance().isLogin()) {
            //没有登录
            Intent intent = new Intent(mActivity, UserLoginActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Unlike jumpLogin, only shows a prompt; true tells the caller to stop.
     */
    private boolean jumpLoginToast() {
        if (!com.dorrofen.wallet.db.UserManger.getInstance().isLogin()) {
            //没有登录
            UIUtil.showNotLogin(mActivity);
            return true;
        }
        return false;
    }

    /**
     * 是否验证手势密码
     */
    private void isVaildGesture() {

        UserManger instance = UserManger.getInstance();
        if (instance != null) {
            if (instance.isLogin()) {
                UserBean user = UserCacheUtils.getUser("user_bean_key");
                //存在：设置了手势密码
                if (user != null) {
                    String gesturePd = user.getGesturePd();
                    if (!StringUtil.isBlank(gesturePd) && !MyApplication.isIsGettureVaild()) {
                        Intent intent = new Intent(mActivity, GestureVaildPwdActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Database manager used to persist the updated balance; assigned in both initView and
     * initData.
     */
    private UserDbManger instance;

    /**
     * Clearing isBingCompany before the request keeps binding-gated actions blocked until the
     * response confirms a company.
     */
    private void getCompany() {
        isBingCompany = false;
        UIUtil.showWaitDialog(mActivity);
        EnterpriseModuleMgr.getInstance().getUserInfoEntry("320000:320500", 1);
    }

    /**
     * Stored in companyName when the response has a corp entry with a blank name.
     */
    private String unBingCompany = "未绑定企业";
    String companyName = "";
    private boolean isBingCompany = false;

    private boolean isActionData = false;
    /**
     * Last successful auth result, kept even when no navigation was pending.
     */
    private MvpAdvanceSalaryUserAuthResponse authResult;

    //根据预支工资认证结果跳转
    private void checkAuth(MvpAdvanceSalaryUserAuthResponse result) {
        if (result != null) {
            //先判断是否有借款
            if (result.getOverdueMoney() > 0 || result.getBorrowMoney() > 0) {
                Intent intent = new Intent(mActivity, AdvanceActivity.class);
                intent.putExtra(ADVANCE_PARAM, result);
                startActivity(intent);
                return;
            }
            //绑卡
            if ("0".equals(result.getBindBankCardStatus())) {
                showDialog("预支工资需要绑定一张银行卡", "立即绑定");
            }
            //支付密码
            else if ("0".equals(result.getPasswordSetStatus())) {
                setPaySetting();
            }
            //加入企业
            else if ("0".equals(result.getBindingcropStatus())) {
                showDialogBindCorp("请先绑定企业", "绑定后可体验更多功能", "立即绑定");
            }
            //信息是否完善
            else if ("1".equals(result.getContactMessageStatus()) && "1".equals(result.getIsRealName())) {
                // A bound ("1") or "2" company without the advance service stops here with a
                // toast.
                if (("1".equals(result.getBindingcropStatus()) || "2".equals(result.getBindingcropStatus()))
                        && !"1".equals(result.getIsOpenAdvanceSalary())) {
                    UIUtil.showToast(mActivity, "您的企业尚未开通此服务");
                    return;
                }
                // Only a corp status of "1" with the wallet open reaches AdvanceActivity; every
                // other combination goes to the under-review screen.
                if ("1".equals(result.getBindingcropStatus()) && "1".equals(result.getIsOpenWallet())) {
                    Intent intent = new Intent(mActivity, AdvanceActivity.class);
                    intent.putExtra(ADVANCE_PARAM, result);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, AdvanceNnderReviewActivity.class);
                    startActivity(intent);
                }

            } else {
                // With incomplete info, AdvanceReviewActivity is opened only when the company
                // offers the advance service.
                if ("1".equals(result.getIsOpenAdvanceSalary())) {
                    //未填写或重新填写相关信息
                    Intent intent = new Intent(mActivity, AdvanceReviewActivity.class);
                    intent.putExtra(ADVANCE_PARAM, result);
                    startActivity(intent);
                } else {
                    UIUtil.showToast(mActivity, "您的企业尚未开通此服务");
                }
            }
        } else {
            UIUtil.showToast(mActivity, "网络异常,请稍后在试");
        }
    }


    /**
     * Only flag 10 triggers a reload; other flag values are logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagBean refreshFlagBean) {
        MyLog.e("刷新首页信息");
        if (refreshFlagBean.getFlag() == 10) {
            initData();
        }
    }

    /**
     * Re-evaluates the login panels only; it requests no data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshWageBean refreshWageBean) {
        isLogChangeUi();
    }

    /**
     * The spinner and wait dialog are cleared before the error check so that a failed response
     * still clears them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletQueryBalanceResponse response) {
        mSwipeRefreshLayout.setRefreshing(false);
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }

        //是否已经刷新过
        if (isRef) {
            UIUtil.showToast(mActivity, "刷新成功");
        }


        if (response != null) {
            // "1000" is the success code checked throughout this class. A blank balance becomes
            // "0.00". The text is updated only when the preference says to show it; otherwise the
            // "****" set by setCheck stays.
            if ("1000".equals(response.getCode())) {
                WalletQueryBalanceResponse.ResultBean result = response.getResult();
                balance = StringUtil.isBlank(result.getBalance()) ? "0.00" : result.getBalance();
                if (getIsShowBalance()) {
                    if (getIsShowBalance()) {
                        if (!StringUtil.isBlank(balance)) {
                            teBalance.setText(StringUtil.fmtMicrometer(balance));
                        }
                    } else {
                        teBalance.setText("****");
                    }
                }

                // Writes the new balance to the database and the user cache so initView can show
                // it on the next launch.
                UserBean userBean = UserCacheUtils.getUser("user_bean_key");
                userBean.setWageBalance(balance);
                instance.update(userBean);
                UserCacheUtils.set("user_bean_key", userBean);
            }
        }
    }

    /**
     * The spinner stops for every UserAuthResult, but the dialog and the result are handled only
     * for the tag sent from onClick. isActionData is cleared for every result, matching or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAuthResult result) {

        mSwipeRefreshLayout.setRefreshing(false);
        if (WageActivity.class.hashCode() == result._type) {
            UIUtil.dismissDlg();
            if (UIUtil.showHttpException(mActivity, result)) {
                return;
            }

            if (null != result && "1000".equals(result.getCode())) {
                authResult = result.getResult();
                if (isActionData) {
                    checkAuth(authResult);
                }
            } else {
                // A blank message falls back to a generic toast; otherwise the server message is
                // shown in an error popup.
                if (StringUtil.isBlank(result.msg)) {
                    UIUtil.showToast(mActivity, "网络错误,请检查网络");
                } else {
                    UIUtil.showErrorPop(mActivity, result.msg);
                }
            }
        }
        isActionData = false;
    }

    /**
     * 默认银行卡被解绑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingDefaultStatus settingDefault) {
        cardId = "";
        changeIconUI();
    }


    /**
     * 修改UI
     *
     * @param user
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean user) {
        WageModuleMgr.getInstance().hasPassword();
        cardId = "";
        isLogChangeUi();
        initData();
        //已经登录
        if (UserManger.getInstance().isLogin()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setEnabled(true);
            }
            UserBean userBean = UserCacheUtils.getUser("user_bean_key");
            if (userBean != null) {
                String gesturePd = userBean.getGesturePd();
                // Sets only the isShowBalance field; the displayed text still follows the stored
                // preference.
                if (!StringUtil.isBlank(gesturePd)) {  //存在：设置了手势密码
                    isShowBalance = true;
                }
            }


        } else {
            if (mSwipeRefreshLayout != null) {
                //设置刷新不可用
                mSwipeRefreshLayout.setEnabled(false);
            }

        }
    }

    /**
     * Handles the withdraw-tagged, recharge-tagged and 3-tagged responses. A non-empty list opens
     * the matching screen with the cards, and withdraw also gets the balance. An empty list shows
     * the matching bind-card dialog. A successful 3-tagged response does nothing here; only its
     * failure message is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletBankCardResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }

        int type = response._type;
        if (type == WithdrawActivity.class.hashCode() || type == RechargeActivity.class.hashCode() || type == 3) {
            if (null != response && "1000".equals(response.code)) {
                if (response.getResult() != null && response.getResult().size() > 0) {
                    List<WalletBankCardBean> result = response.getResult();
                    Intent intent = new Intent();
                    if (type == WithdrawActivity.class.hashCode()) {
                        intent.setClass(mActivity, WithdrawActivity.class);
                        intent.putExtra(BALANCE, balance);
                        // The cast requires getResult() to return an ArrayList whose elements are
                        // Parcelable.
                        intent.putParcelableArrayListExtra(CARD_LIST, (ArrayList<? extends Parcelable>) result);
                        startActivity(intent);
                    } else if (type == RechargeActivity.class.hashCode()) {
                        intent.setClass(mActivity, RechargeActivity.class);
                        intent.putParcelableArrayListExtra(CARD_LIST, (ArrayList<? extends Parcelable>) result);
                        startActivity(intent);
                    }
                } else {
                    if (type == WithdrawActivity.class.hashCode()) {
                        showDialog("绑定一张新银行卡即可提现", "立即绑卡");
                    } else if (type == RechargeActivity.class.hashCode()) {
                        showDialog("绑定一张新银行卡即可充值", "立即绑卡");
                    }
                }
            } else {
                if (StringUtil.isBlank(response.msg)) {
                    UIUtil.showToast(mActivity, "网络异常,请检查网络");
                } else {
                    UIUtil.showErrorPop(mActivity, response.msg);
                }
            }
        }
    }

    //获取个人信息，主要是看企业信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEntryResponse userInfoEntryResponse) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, userInfoEntryResponse)) {
            return;
        }
        if (null != userInfoEntryResponse && "1000".equals(userInfoEntryResponse.code)) {
            if (userInfoEntryResponse.result != null) {
                UserBean user = UserCacheUtils.getUser("user_bean_key");
                if (user != null) {
                    if (userInfoEntryResponse.result.corp != null) {
                        user.setCorpCheckinCode(userInfoEntryResponse.result.corp.corpCheckinCode);
                        if (!StringUtil.isBlank(userInfoEntryResponse.result.corp.corpName)) {
                            companyName = userInfoEntryResponse.result.corp.corpName;
                            isBingCompany = true;
                        } else {
                            isBingCompany = false;
                            companyName = unBingCompany;
                        }
                    }
                    if (userInfoEntryResponse.result.employee != null) {
                        user.setAcceptOffer(userInfoEntryResponse.result.employee.acceptOffer);
                        user.setCheckinComplete(userInfoEntryResponse.result.employee.checkinComplete);
                    }

                    UserDbManger.getInstance().update(user);
                    UserCacheUtils.set("user_bean_key", user);
                }
            }
        }
    }

    /**
     * Both web helpers pass the address under "param_wap_url"; this one uses WebSiteActivity.
     */
    private void jumpWeb(String url) {

        Intent intent = new Intent(mActivity, WebSiteActivity.class);
        intent.putExtra("param_wap_url", url);
        startActivity(intent);
    }


    private void jumpWebDemo(String url) {

        Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
        intent.putExtra("param_wap_url", url);
        startActivity(intent);
    }

    /**
     * Extra key under which checkAuth passes the auth result to the advance screens.
     */
    public static final String ADVANCE_PARAM = "ADVANCE_PARAM";

    /**
     * 设置支付密码时需要提示框
     */
    public void setPaySetting() {
        // The dialog is built once and reused, so repeated calls show the same instance.
        if (settingPayPwdDialog == null) {
            settingPayPwdDialog = new NewConfirmDialog(
                    mActivity,
                    "请先设置支付密码",
                    "取消",
                    "设置密码",
                    R.color.text_color_FF999999,
                    R.color.text_color_FF0076FF,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mActivity, WageSettingActivity.class));
                        }
                    }
            );
        }

        if (settingPayPwdDialog != null) {
            settingPayPwdDialog.show();
        }
    }


    /**
     * 用户绑卡提示框
     */
    private void showDialog(String title, String name) {
        // A new dialog is built on every call; confirming opens the bind-card input screen with
        // WAGE_BIND_CARD set to ACTIVITY_NAME.
        new NewConfirmDialog(
                mActivity,
                title,
                "取消",
                name,
                R.color.text_color_FF999999,
                R.color.text_color_FF0076FF,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("WAGE_BIND_CARD", ACTIVITY_NAME);
                        intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                        startActivity(intent);
                    }
                }
        ).show();
    }

    /**
     * Confirming opens EnterpriseScanActivity to bind a company; the cancel listener adds no
     * action of its own.
     */
    private void showDialogBindCorp(String title, String content, String btnText) {
        new NewConfirmDialog(
                mActivity,
                title,
                content,
                "取消",
                btnText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, EnterpriseScanActivity.class);
                        startActivity(intent);
                    }
                }
        ).show();
    }
}
