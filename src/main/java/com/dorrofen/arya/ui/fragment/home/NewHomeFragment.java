/*
 * Runs the home tab. It wires click handlers, asks HomePresenter for resource blocks, balance,
 * bank/offer status, wallet warnings and real-name status, and receives the answers through the
 * HomeView callbacks, which switch sections visible or hidden. Those callbacks touch views looked
 * up in initView, so they rely on initView having run. EventBus events and the RxBus
 * BindBankRefresh stream either call the presenter directly or set isRefresh, which onResume
 * consumes to reload the tab. Shared flags such as isGoToBankList, isCanGoToWgeHome, cardIdDesc
 * and the real-name/wallet flags carry state between presenter answers and later taps.
 */
package com.dorrofen.arya.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.mvp.BaseMvpFragment;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.resource.ResourceBean;
import com.dorrofen.arya.ui.activity.WelcomeActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceNnderReviewActivity;
import com.dorrofen.arya.ui.activity.advance.AdvanceReviewActivity;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.activity.bank.api.bean.BindBankRefresh;
import com.dorrofen.arya.ui.activity.bank.bing.BankSalaryBankListActivity;
import com.dorrofen.arya.ui.activity.bank.history.BankSalaryTransactionHistoryActivity;
import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.integral.SignInActivity;
import com.dorrofen.arya.ui.activity.msg.MsgCenterActivity;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeFlag2;
import com.dorrofen.arya.ui.activity.salary.mvp.salarylist.SalaryV3Activity;
import com.dorrofen.arya.ui.activity.user.RealNameActionActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.SalaryTrendActivity;
import com.dorrofen.arya.ui.activity.wage.WageActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.setting.WageSettingActivity;
import com.dorrofen.arya.ui.activity.wage.utitls.SettingDefaultStatus;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.fragment.dlg.AdsFragmentDialog;
import com.dorrofen.arya.ui.fragment.home.api.response.MvpVisitorAskResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.WalletAccountWarnResponse;
import com.dorrofen.arya.ui.fragment.home.bean.Advertise;
import com.dorrofen.arya.ui.fragment.home.bean.BankStatusBean;
import com.dorrofen.arya.ui.fragment.home.bean.HomePageAuthorityResult;
import com.dorrofen.arya.ui.fragment.home.bean.RefreshHomeBean;
import com.dorrofen.arya.ui.fragment.home.bean.RefreshHomeOfRealBean;
import com.dorrofen.arya.ui.fragment.home.mvp.HomePresenter;
import com.dorrofen.arya.ui.fragment.home.mvp.HomeView;
import com.dorrofen.arya.ui.fragment.my.MyFragmentRefresh;
import com.dorrofen.arya.utils.HpViewInflater;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.TimeUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.utils.device.DeviceUtils;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.CirclePageIndicator;
import com.dorrofen.arya.widget.VpSwipeRefreshLayout;
import com.dorrofen.arya.widget.autoscrollviewpager.AutoScrollViewPager;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.library.CardView;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.rxutils.RxBus;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.PushMsgDbManger;
import com.dorrofen.db.greendao.mgr.SignInDbManger;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomeFragment extends BaseMvpFragment<HomeView, HomePresenter> implements HomeView, View.OnClickListener {
    private LinearLayout notLoginLinear;
    private LinearLayout infoLinear;

    private ImageView signInTv;
    private ImageView msgCenterTv;
    private TextView salaryTrendTv, inquireSalary, advanceButTv, mGoToBankList, mNoSalaryTv, mAddSalaryBank, mBankSalaryTv;
    private LinearLayout goToBankLinear;
    private RelativeLayout salaryRelative;
    private ImageView mIconNext1, mSalaryHideShowIma, mRefreshIma;
    private LinearLayout mRefreshLinear;
    private TextView mTextDesc;
    private LinearLayout mLLResource;
    private LinearLayout mLlNotResource;
    private LinearLayout bank_model;
    private Activity mActivity;
    /**
     * Raw amount of the most recent bank salary, stored by bankModelLastSalary and formatted by
     * setBankSalaryCheck when the amount is unmasked.
     */
    private String bankLastSalary;
    /**
     * Holds the value of sp_bank_wage_is_show_balance as read on the latest tap of the salary row.
     */
    private boolean aBoolean;
    private RelativeLayout bannerViewPageLay;     //广告
    private AutoScrollViewPager viewPager;        //广告viewpager
    private CirclePageIndicator mIndicator;
    private boolean isVisitorChooseDate = false;    //是否在选择游客的时间
    /**
     * Lets the home_click ad pop-up appear at most once per fragment instance; showAdsDialog
     * clears it only after it actually shows a dialog.
     */
    private boolean isShowDialog = true;

    /**
     * Reason text from getBalance; jumpWageActivity shows it as a toast when isCanGoToWgeHome is
     * false.
     */
    private String isCanGoToWgeHomeText;
    /**
     * Starts at "0.00" and changes only when getBalance gets a non-blank value while the
     * show-balance preference is on.
     */
    private String balance = "0.00";

    /**
     * Passed to WageActivity as the "cardId" extra; walletWarn fills it when several wallet
     * accounts exist, and the SettingDefaultStatus and RefreshHomeBean handlers can clear it.
     */
    private String cardIdDesc = "";
    private VpSwipeRefreshLayout swipeLayout;
    /**
     * Set when the tab needs reloading; onResume reloads when it is set and then clears it.
     */
    private boolean isRefresh = false;
    /**
     * Mirrors the cached user's real-name flag (1 means true), kept current by setUserStatus.
     */
    private boolean isRealNameFlag = false;
    private boolean isOpenWalletFlag = false;
    /**
     * True when the last card query returned no cards or a null list, false when it returned at
     * least one card.
     */
    private boolean isBindCard = true;

    /**
     * Defaults to true, so jumpWageActivity allows entry until getBalance reports otherwise.
     */
    private boolean isCanGoToWgeHome = true;
    private UserDbManger instance;
    /**
     * Stops a second openAccount request while one is pending; openWalletFlagIsTrue and
     * openWalletFail set it back to true.
     */
    private boolean isOpenWalletAccount = true;
    private AdsFragmentDialog editNameDialog;
    private NewConfirmDialog newConfirmDialog;
    private NewConfirmDialog newConfirmDialogModel;
    /**
     * Kept so both initRxBus and onDestroy can dispose the current BindBankRefresh subscription.
     */
    private Disposable bindBankDisposable;

    @Override
    protected int getLayoutId() {
        // greenrobot EventBus throws if the same subscriber registers twice, and this method can
        // run again for a new view, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This replaces any earlier RxBus subscription each time getLayoutId runs, so there is
        // one homePageAuthorityStatus call per BindBankRefresh event.
        initRxBus();
        // Cached host activity, used as the Context for intents, dialogs, preferences and toasts
        // throughout the fragment.
        mActivity = getActivity();
        UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_homepage_home_tab");
        return R.layout.fragment_new_home;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // While another tab shows (or after this fragment is gone) there is no view for the
        // presenter to answer; isRefresh makes onResume reload the tab when it is shown again.
        if (bindBankDisposable != null && !bindBankDisposable.isDisposed()) {
            bindBankDisposable.dispose();
        }
        // Each BindBankRefresh reloads the bank/offer section at once when the view exists, or
        // marks the tab dirty for onResume.
        bindBankDisposable = RxBus.getInstance().toObservable(BindBankRefresh.class).subscribe(s -> {
            MyLog.e("我首页要刷新, 你在干嘛");
            if (getView() != null) {
                getPresenter().homePageAuthorityStatus();
            } else {
                isRefresh = true;
            }
        });
    }


    @Override
    protected void initView(View view) {
        mLLResource = (LinearLayout) findViewById(R.id.ll_resource);
        mLlNotResource = (LinearLayout) findViewById(R.id.ll_not_resource);
        inquireSalary = (TextView) findViewById(R.id.tv_inquire_salary);
        advanceButTv = (TextView) findViewById(R.id.advance_but_tv);
        notLoginLinear = (LinearLayout) findViewById(R.id.not_login_linear);
        infoLinear = (LinearLayout) findViewById(R.id.info_linear);
        swipeLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeLayout);
        signInTv = (ImageView) findViewById(R.id.sign_in_tv);
        msgCenterTv = (ImageView) findViewById(R.id.msg_center_tv);
        salaryTrendTv = (TextView) findViewById(R.id.salary_trend_tv);
        goToBankLinear = (LinearLayout) findViewById(R.id.go_to_bank_linear);
        salaryRelative = (RelativeLayout) findViewById(R.id.salary_relative);
        mGoToBankList = (TextView) findViewById(R.id.go_to_bank_list);
        mIconNext1 = (ImageView) findViewById(R.id.icon_next_1);
        mNoSalaryTv = (TextView) findViewById(R.id.no_salary_tv);
        mAddSalaryBank = (TextView) findViewById(R.id.add_salary_bank);
        mBankSalaryTv = (TextView) findViewById(R.id.bank_salary_tv);
        mSalaryHideShowIma = (ImageView) findViewById(R.id.salary_hide_show_ima);
        mRefreshLinear = (LinearLayout) findViewById(R.id.refresh_linear);
        mTextDesc = (TextView) findViewById(R.id.text_desc);
        mRefreshIma = (ImageView) findViewById(R.id.refresh_ima);
        bank_model = (LinearLayout) findViewById(R.id.bank_model);

        offer_model = (CardView) findViewById(R.id.offer_model);
        offer_desc = (TextView) findViewById(R.id.offer_desc);
        offer_model.setOnClickListener(this);

        infoLinear.setOnClickListener(this);
        salaryTrendTv.setOnClickListener(this);
        signInTv.setOnClickListener(this);
        inquireSalary.setOnClickListener(this);
        msgCenterTv.setOnClickListener(this);
        notLoginLinear.setOnClickListener(this);
        advanceButTv.setOnClickListener(this);
        // Sets the pull-to-refresh spinner colour; the spinner is stopped again in getBalance and
        // setResourceData.
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeLayout.setRefreshing(false);
        goToBankLinear.setOnClickListener(this);
        mRefreshLinear.setOnClickListener(this);
        salaryRelative.setOnClickListener(this);
        mAddSalaryBank.setOnClickListener(this);

        instance = UserDbManger.getInstance();
        // Order matters: the banner gets an empty adapter so the indicator can bind before
        // resources arrive, and the login block and balance icon start from the stored login state
        // and preference.
        initRefreshLayoutListener();
        initBanner();
        showLoginView(UserManger.getInstance().isLogin());
        setCheck(getIsShowBalance());

    }

    private void initRefreshLayoutListener() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * When offline, stops the spinner at once but still issues the requests. When online, the
     * spinner keeps turning until setResourceData or getBalance answers.
     */
    private void refresh() {
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            swipeLayout.setRefreshing(false);
        }
        myInitData();
    }

    /**
     * The pager auto-scrolls every 5000 ms and wraps from the last page to the first. setBanner
     * later swaps in a real adapter.
     */
    private void initBanner() {
        bannerViewPageLay = (RelativeLayout) findViewById(R.id.banner_viewpage_lay);
        viewPager = (AutoScrollViewPager) findViewById(R.id.banner_view_pager);
        viewPager.startAutoScroll();
        viewPager.setInterval(5000);// 滚动间隔
        viewPager.setCycle(true);
        viewPager.setAdapter(new AutoViewPagerAdapter(new ArrayList<Advertise>()));
        mIndicator = (CirclePageIndicator) findViewById(R.id.banner_indicator);
        mIndicator.setViewPager(viewPager);
    }

    @Override
    protected void initData() {
        myInitData();
    }

    /**
     * Resources are requested for every visitor. Balance, bank/offer status and wallet warnings
     * are requested only for logged-in users. setUserStatus dereferences the cached user, so the
     * cache must hold a user whenever isLogin is true. If the user is both real-name verified and
     * wallet-opened, the "my" tab is refreshed at once. Otherwise real status is queried first,
     * and realUserStatus posts that refresh once the answer arrives.
     */
    private void myInitData() {
        getPresenter().getResourceList("home");
        if (UserManger.getInstance().isLogin()) {
            getPresenter().getBlance();
            getPresenter().homePageAuthorityStatus();
            getPresenter().getWalletAccountWarn();
            UserBean uerBean = UserCacheUtils.getUser("user_bean_key");
            setUserStatus(uerBean);
            if (uerBean.getOpenWalletFlag() == 1 && uerBean.getRealNameFlag() == 1) {
                EventBus.getDefault().post(new MyFragmentRefresh());
            } else {
                getPresenter().getUserRealStatus();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        String userId = userBean != null ? userBean.getUserId() : null;
        // A positive result for the current user id selects the "have messages" icon; guests pass
        // a null id.
        if (PushMsgDbManger.getInstance().retrieverIsRead(userId) > 0) {
            msgCenterTv.setImageResource(R.drawable.homepage_msg_icon_have);
        } else {
            msgCenterTv.setImageResource(R.drawable.homepage_msg_icon_no);
        }
        // Only logged-in users reload data. The login block is updated either way, and the flag is
        // cleared afterwards so one event causes one reload.
        if (isRefresh) {
            boolean login = UserManger.getInstance().isLogin();
            if (login) {
                myInitData();
                isRefresh = true;
            }
            showLoginView(login);
            isRefresh = false;
        }
    }

    /**
     * Dispatches on the clicked view id. Branches guarded by jumpLoginToast return early for
     * guests after showing the not-logged-in prompt.
     */
    @Override
    public void onClick(View view) {
        final Intent intent;
        if (R.id.tv_inquire_salary == view.getId()) {
            UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_homepage_query_salary_click");
            // The salary query needs a connection; without one only a network toast appears.
            // Guests are sent to login instead of the salary page.
            if (NetWorkUtil.isNetworkConnected(mActivity)) {
                if (UserManger.getInstance().isLogin()) {
                    intent = new Intent(mActivity, SalaryV3Activity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mActivity, UserLoginActivity.class);
                    startActivity(intent);
                }
            } else {
                UIUtil.showToast(mActivity, "网络连接不可用");
            }
        } else if (R.id.advance_but_tv == view.getId()) {
            if (jumpLoginToast()) return;
            UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_advance_entrance_click");
            // The presenter's answer comes back through authorizationStatus, which routes it to
            // checkAuth.
            UIUtil.showWaitDialog(mActivity);
            getPresenter().authorizationQuery();
        } else if (R.id.info_linear == view.getId()) {
            ToastUtil.showLongToast("银行服务更新中");
        } else if (R.id.not_login_linear == view.getId()) {
            intent = new Intent(mActivity, UserLoginActivity.class);
            startActivity(intent);
        } else if (R.id.sign_in_tv == view.getId()) {
            // Sign-in needs a device id stored under sp_devices_id. Without one, this tap only
            // asks for READ_PHONE_STATE or stores the id, and the user must tap again.
            String decodeString = SimplePreference.getPreference(BaseApplication.getApplication()).getString("sp_devices_id", "");
            if (!TextUtils.isEmpty(decodeString)) {
                UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_homepage_sign_click");
                // isVisitorChooseDate stays set after the server reports offline data, so later
                // taps reopen the keep/discard dialog until mergeDataStatus clears it.
                if (isVisitorChooseDate && UserManger.getInstance().isLogin()) {
                    showVisitorChooseDate();
                } else if (UserManger.getInstance().isLogin()) {
                    // 登录用户的签到
                    UIUtil.showWaitDialog(mActivity);
                    getPresenter().ifExistOfflineSignData();
                } else {
                    //游客模式的签到
                    if (!SimplePreference.getPreference(mActivity).getBoolean("sp_overtime_visitor", false)) {
                        showVisitorChooseModel();
                    } else {
                        // 已选择游客模式，直接进入签到
                        startActivity(new Intent(mActivity, SignInActivity.class));
                    }
                }
            } else {
                MyPermissionUtils instance = MyPermissionUtils.getInstance();
                if (!instance.checkPermissionUtil("android.permission.READ_PHONE_STATE")) {
                    instance.permission(permissionCallback, "android.permission.READ_PHONE_STATE");
                } else
                    DeviceUtils.settingDeviceId();
            }
        } else if (R.id.msg_center_tv == view.getId()) {
            UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_homepage_msg_click");
            startActivity(new Intent(getActivity(), MsgCenterActivity.class));
        } else if (R.id.salary_trend_tv == view.getId()) {
            if (jumpLoginToast()) return;
            UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_homepage_salary_trend");
            startActivity(new Intent(getActivity(), SalaryTrendActivity.class));
        } else if (R.id.go_to_bank_linear == view.getId()) {
            if (jumpLoginToast()) return;
            // isGoToBankList is true only after a bound-card state was drawn, so these taps do
            // nothing when no card is bound.
            if (isGoToBankList) {
                startActivity(new Intent(mActivity, BankSalaryTransactionHistoryActivity.class));
            }

        } else if (R.id.refresh_linear == view.getId()) {
            if (jumpLoginToast()) return;
            if (isGoToBankList) {
                // Re-requests bank/offer status; homePageAuthorityStatusSuccess then redraws the
                // bank section.
                getPresenter().homePageAuthorityStatus();
            }
        } else if (R.id.salary_relative == view.getId()) {
            // Tapping the salary row flips sp_bank_wage_is_show_balance. The default is false, as in
            // getIsShowbankSalary, so a fresh install shows the amount masked and the first tap
            // shows it.
            SimplePreference preference = SimplePreference.getPreference(mActivity);
            aBoolean = preference.getBoolean("sp_bank_wage_is_show_balance", false);
            if (aBoolean) {
                preference.saveBoolean("sp_bank_wage_is_show_balance", false);
                setBankSalaryCheck(false);
            } else {
                setBankSalaryCheck(true);
                preference.saveBoolean("sp_bank_wage_is_show_balance", true);
            }
        } else if (R.id.add_salary_bank == view.getId()) {
            if (jumpLoginToast()) return;
            startActivity(new Intent(mActivity, BankSalaryBankListActivity.class));
        } else if (R.id.offer_model == view.getId()) {
            if (jumpLoginToast()) return;
            // Opens the offer page in the web activity, with the page-refresh flag set to false.
            Intent intent1 = new Intent(getActivity(), JsWebSiteActivity.class);
            intent1.putExtra("param_wap_url", BaseApi.OFFER_URL);
            intent1.putExtra("param_wap_refresh_flag", false);
            getActivity().startActivity(intent1);
        }
    }

    /**
     * Real-name verification comes first. A verified user with a wallet goes to WageActivity. A
     * verified user without one triggers a single openAccount request, guarded by
     * isOpenWalletAccount. An unverified user gets the real-name dialog.
     */
    private void checkIsRealAndOpenWallet() {
        MyLog.e("*************************");
        if (isRealNameFlag) {
            if (isOpenWalletFlag) {
                jumpWageActivity();
            } else if (isOpenWalletAccount) {
                getPresenter().openAccount();
                isOpenWalletAccount = false;
            }
        } else {
            showDialogReal("实名认证", "您还没有进行实名认证", "去认证");
        }
    }

    /**
     * Only while isCanGoToWgeHome is set, this logs the show or hide analytics event and picks the
     * matching icon, with bounds set to its minimum size.
     */
    private void setCheck(boolean isShowShow) {
        if (isCanGoToWgeHome) {
            Drawable mimute_arrow = this.getResources().getDrawable(R.drawable.icon_show_salary);
            if (isShowShow) {
                UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_wage_show_banlce_click");
                mimute_arrow = this.getResources().getDrawable(R.drawable.icon_show_salary);
            } else {
                UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_wage_hide_banlce_click");
                mimute_arrow = this.getResources().getDrawable(R.drawable.icon_hide_salary);
            }
            mimute_arrow.setBounds(0, 0, mimute_arrow.getMinimumWidth(), mimute_arrow.getMinimumHeight());
        }
    }


    // false:隐藏  true:显示
    private void setBankSalaryCheck(boolean isShowShow) {
        if (isShowShow) {
            UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_wage_show_banlce_click");
            mBankSalaryTv.setText("+" + StringUtil.fmtMicrometer(bankLastSalary));
            mSalaryHideShowIma.setBackgroundResource(R.drawable.icon_show_salary);
        } else {
            UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "v3_wage_hide_banlce_click");
            mBankSalaryTv.setText("****");
            mSalaryHideShowIma.setBackgroundResource(R.drawable.icon_hide_salary);
        }
    }

    /**
     * Returns true, after showing the not-logged-in prompt, when no user is logged in. Callers
     * return early on true.
     */
    private boolean jumpLoginToast() {
        if (!UserManger.getInstance().isLogin()) {
            UIUtil.showNotLogin(mActivity);
            return true;
        }
        return false;
    }


    /**
     * 第一次进入签到页面， 游客弹窗模板
     */
    private void showVisitorChooseModel() {
        // The first button saves guest mode so later taps go straight to SignInActivity; choosing
        // it does not open sign-in on this tap. The second button opens login.
        newConfirmDialogModel = new NewConfirmDialog(mActivity, "为了更好的保障您的数据安全和完整，建议您先登录哦！", "游客模式", "立即登录",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimplePreference.getPreference(mActivity).saveBoolean("sp_overtime_visitor", true);
                        newConfirmDialogModel.dismiss();

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
                newConfirmDialogModel.dismiss();
            }
        });

        if (newConfirmDialogModel != null) {
            newConfirmDialogModel.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1003 matters, whatever the request code. It re-reads the cached user so
        // the real-name and wallet flags reflect the change.
        if (resultCode == 1003) {
            UserBean user = UserCacheUtils.getUser("user_bean_key");
            if (user != null) setUserStatus(user);
        }
    }

    @Override
    public void onDestroy() {
        // If the base teardown throws, the app restarts from WelcomeActivity and the host activity
        // finishes. The unsubscribes below run either way.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(mActivity, WelcomeActivity.class));
            mActivity.finish();
        }
        // Unregistering and disposing here stops EventBus and RxBus events from reaching a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (bindBankDisposable != null && !bindBankDisposable.isDisposed()) {
            bindBankDisposable.dispose();
        }
    }

    @Override
    public boolean shouldInstanceBeRetained() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * True only in the bound-card bank states; gates the history and refresh taps in onClick.
     */
    boolean isGoToBankList = false;

    @Override
    public HomePresenter createPresenter() {
        // The presenter is built with the activity cached in getLayoutId.
        return new HomePresenter(mActivity);
    }


    /**
     * No-card state: shows only the add-bank button and the prompt text. Also used when the status
     * request fails and by toBankModelStatus.
     */
    private void bankModelNoBind() {
        isGoToBankList = false;
        mGoToBankList.setVisibility(View.INVISIBLE);
        mIconNext1.setVisibility(View.INVISIBLE);
        mNoSalaryTv.setVisibility(View.GONE);
        mAddSalaryBank.setVisibility(View.VISIBLE);
        salaryRelative.setVisibility(View.GONE);
        mRefreshIma.setVisibility(View.GONE);
        mTextDesc.setText("您的工资如果是直接发放到银行卡，绑定之后可查询");
    }

    /**
     * Bound card with no salary yet: shows the history link, the refresh icon and the no-salary
     * note. For example, "1234" from getLastBankNum gives "我的银行卡(1234)".
     */
    private void bankModelNoSalary(BankStatusBean bank) {
        isGoToBankList = true;
        mGoToBankList.setVisibility(View.VISIBLE);
        mIconNext1.setVisibility(View.VISIBLE);
        mNoSalaryTv.setVisibility(View.VISIBLE);
        mAddSalaryBank.setVisibility(View.GONE);
        salaryRelative.setVisibility(View.GONE);
        mRefreshIma.setVisibility(View.VISIBLE);
        mTextDesc.setText(String.format("我的银行卡(%s)", bank.getLastBankNum()));
    }

    private void bankModelLastSalary(BankStatusBean bank) {
        // Stored before setBankSalaryCheck runs at the end, because that method formats this field
        // when unmasked.
        bankLastSalary = bank.getSalaryLast().getSalaryAmount();
        isGoToBankList = true;
        mGoToBankList.setVisibility(View.VISIBLE);
        mIconNext1.setVisibility(View.VISIBLE);
        mNoSalaryTv.setVisibility(View.GONE);
        mAddSalaryBank.setVisibility(View.GONE);
        salaryRelative.setVisibility(View.VISIBLE);
        mRefreshIma.setVisibility(View.VISIBLE);
        // getPayTime goes to new Date, so it is read as milliseconds since the epoch and shown as
        // yyyy-MM-dd HH:mm:ss next to the card digits.
        mTextDesc.setText(String.format("我的银行卡(%s) 最近一次收入：%s", bank.getLastBankNum(), TimeUtil.getDateStringByFormat(new Date(bank.getSalaryLast().getPayTime()), "yyyy-MM-dd HH:mm:ss")));
        // Restores the user's saved masking choice for the amount.
        setBankSalaryCheck(getIsShowbankSalary());
    }

    /**
     * Each resource's url, icon and meno become an Advertise; meno is copied into both jump_type
     * and meno. A null or empty list hides the banner and indicator. The adapter is replaced in
     * every case, so old pages are dropped.
     */
    private void setBanner(List<ResourceBean> mHomeExzDatas) {
        List<Advertise> locals = new ArrayList<>();
        if (mHomeExzDatas != null) {
            for (ResourceBean home : mHomeExzDatas) {
                Advertise bean = new Advertise();
                bean.setUrl(home.getUrl());
                bean.setJump_type(home.getMeno());
                bean.setPic_url(home.getIcon());
                bean.setMeno(home.getMeno());
                locals.add(bean);
            }
        }
        if (locals.size() < 1) {
            bannerViewPageLay.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
        } else {
            bannerViewPageLay.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
        }

        viewPager.setAdapter(new AutoViewPagerAdapter(locals));
    }

    /**
     * Looks only at the first entry. If its icon is empty, no dialog appears and isShowDialog
     * stays true, so a later refresh can still show one.
     */
    private void showAdsDialog(List<ResourceBean> mHomeEvent) {
        if (isShowDialog && mHomeEvent != null && mHomeEvent.size() > 0) {
            int i = 0;
            ResourceBean homeEvent = mHomeEvent.get(i);
            String icon = homeEvent.getIcon();
            String url = homeEvent.getUrl();
            if (!TextUtils.isEmpty(icon)) {
                showEditDialog(icon, url);
                isShowDialog = false;
            }
        }
    }

    /**
     * Logged in shows the info block and hides the login prompt; logged out does the reverse.
     */
    private void showLoginView(boolean isLogin) {
        if (isLogin) {
            MyLog.e("显示相关余额");
            notLoginLinear.setVisibility(View.GONE);
            infoLinear.setVisibility(View.VISIBLE);
        } else {
            MyLog.e("没有内容");
            notLoginLinear.setVisibility(View.VISIBLE);
            infoLinear.setVisibility(View.GONE);
        }
    }


    /**
     * Any exception while showing the dialog, such as showing it after the activity state was
     * saved, is caught and sent to crash reporting instead of crashing the tab.
     */
    public void showEditDialog(String imgUrl, String url) {
        try {
            editNameDialog = AdsFragmentDialog.newInstance(url, imgUrl);
            if (!editNameDialog.isAdded()) {
                editNameDialog.show(getFragmentManager(), "adsDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * Builds one ImageView per ad in the constructor, from its own copy of the list. Page
     * positions index straight into views.
     */
    class AutoViewPagerAdapter extends PagerAdapter {
        private List<Advertise> datas;
        private List<View> views;

        public AutoViewPagerAdapter(List<Advertise> datas) {
            this.datas = new ArrayList<>();
            this.views = new ArrayList<>();
            this.datas.clear();
            if (datas != null && datas.size() > 0) {
                this.datas.addAll(datas);
            }
            initViews();
        }

        private void initViews() {
            views.clear();
            for (final Advertise ads : datas) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // Shows bg_default_index3 while the ad image loads.
                ImageLoaderProxy.getInstance().displayImage(getActivity(), ads.pic_url, imageView, R.drawable.bg_default_index3);
                views.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Ads with a non-blank meno go through the push jump router, using
                        // jump_type (equal to meno after setBanner) and url. Ads with a blank meno
                        // open their url in the web activity.
                        if (!StringUtil.isBlank(ads.getMeno())) {
                            BumuPushManger.getInstance().doJumpByPushBean(getActivity(), ads.jump_type, ads.url, null);
                        } else {
                            Intent intent = new Intent(getActivity(), JsWebSiteActivity.class);
                            intent.putExtra("param_wap_url", ads.getUrl());
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof ViewPager) {
                ((ViewPager) object).removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(View view, int pos) {
            // Removing before adding keeps a still-attached page from being added twice, which
            // ViewGroup.addView rejects with an exception.
            if (view instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) view;
                viewPager.removeView(views.get(pos));
                viewPager.addView(views.get(pos));
            }
            return views.get(pos);
        }

        @Override
        public int getCount() {
            // Zero pages when no ads were given, which leaves an empty pager.
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity marks a match.
            return view == object;
        }
    }


    /**
     * 签到合并方法
     */
    private void showVisitorChooseDate() {
        // The left button ("放弃数据") sends "0", which overwrites, and the right button ("保留数据")
        // sends "1", which merges.
        newConfirmDialog = new NewConfirmDialog(mActivity, "您是否要保留当前已记录的加班或签到信息？", "放弃数据", "保留数据",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendDate("0");
                        newConfirmDialog.dismiss();

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDate("1");
                newConfirmDialog.dismiss();
            }
        });

        if (newConfirmDialog != null) {
            newConfirmDialog.show();
        }
    }

    /**
     * 发送数据给服务器
     * updateFlag 更新标志 0：覆盖 1：合并
     */
    private void sendDate(String mUpdateFlag) {
        UIUtil.showWaitDialog(mActivity);
        // The presenter's success answer arrives at mergeDataStatus.
        getPresenter().getVisitorMerge(mUpdateFlag);
    }


    @Override
    public void mergeDataStatus() {
        // Clearing the flag makes the next login-user tap ask the server again. All local sign-in
        // records are deleted once the server holds the chosen data.
        isVisitorChooseDate = false;
        EventBus.getDefault().post(new OverTimeFlag2());
        SignInDbManger.getInstance().delectAll();
        startActivity(new Intent(mActivity, SignInActivity.class));
    }

    @Override
    public void authorizationStatus(MvpAdvanceSalaryUserAuthResponse data) {
        checkAuth(data);
    }

    @Override
    public void getBalance(String blance, boolean isCanGoToWgeHome, String isCanGoToWgeHomeText) {
        UIUtil.dismissDlg();
        this.isCanGoToWgeHomeText = isCanGoToWgeHomeText;
        swipeLayout.setRefreshing(false);
        if (isCanGoToWgeHome) {
            this.isCanGoToWgeHome = true;
            if (getIsShowBalance() && !StringUtil.isBlank(blance)) {
                this.balance = blance;
            }
        } else {
            this.isCanGoToWgeHome = false;
        }
    }

    @Override
    public void getBalanceError(String msg) {
        // Only dismisses the wait dialog; the message is not shown.
        UIUtil.dismissDlg();
    }

    @Override
    public void getError(String msg) {
    }


    @Override
    public void homePageAuthorityStatusSuccess(HomePageAuthorityResult data) {
        // When showBank is "1", the bank section appears in one of three states: no card, card
        // without salary, or card with last salary. Otherwise the offer card appears only for a
        // positive count; for example, 3 gives "您收到3份信息收集函". Each branch leaves the other
        // section's visibility unchanged.
        if ("1".equals(data.getShowBank())) {
            bank_model.setVisibility(View.VISIBLE);
            BankStatusBean bank = data.getBank();
            if (bank != null) {
                if (bank.isBind()) {
                    if (bank.getSalaryLast() != null) {
                        bankModelLastSalary(bank);
                    } else {
                        bankModelNoSalary(bank);
                    }
                } else {
                    bankModelNoBind();
                }
            } else {
                bankModelNoBind();
            }
        }else {
            Integer offerNum = data.getOfferNum();
            if (offerNum != null && offerNum >0){
                offer_model.setVisibility(View.VISIBLE);
                String disStr = String.format("您收到%s份信息收集函",offerNum);
                offer_desc.setText(KtStringUtils.isBank(disStr));

            }else {
                offer_model.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Offer card and its text, looked up in initView and filled by homePageAuthorityStatusSuccess.
     */
    private CardView offer_model;
    private TextView offer_desc;

    @Override
    public void homePageAuthorityStatusFail() {
        // A failed status request falls back to the no-card bank state.
        bankModelNoBind();
    }

    @Override
    public void ifExistOfflineSignData(MvpVisitorAskResponse data) {
        // "0" (no offline data) opens sign-in directly. "1" marks that a choice is pending and
        // shows the keep/discard dialog. Other values do nothing.
        if ("0".equals(data.getYesOrNo())) {
            startActivity(new Intent(mActivity, SignInActivity.class));
        }
        if ("1".equals(data.getYesOrNo())) {
            isVisitorChooseDate = true;
            showVisitorChooseDate();
        }
    }

    @Override
    public void setResourceData(LinkedHashMap<String, List<ResourceBean>> mResourceBeans) {
        // The spinner stops and the block container is hidden until it has been rebuilt.
        swipeLayout.setRefreshing(false);
        mLLResource.setVisibility(View.GONE);
        if (mResourceBeans != null && (mResourceBeans == null || mResourceBeans.size() > 0)) {
            // Old blocks are removed first so a refresh does not duplicate them.
            mLLResource.removeAllViews();   //重新刷新
            mLlNotResource.setVisibility(View.GONE);
            // The first "home" entry's dealParam lists group keys in display order. For example,
            // "startPage,home_banner,home_click,x" skips startPage, feeds home_banner to
            // setBanner, sends home_click to the ad dialog, and inflates x as a block.
            List<ResourceBean> startPages = mResourceBeans.get("home");//先获取home key
            if (startPages != null && startPages.size() > 0) {
                ResourceBean startPage = startPages.get(0);
                String dealParam = startPage.getDealParam();
                if (!TextUtils.isEmpty(dealParam)) {
                    String[] keys = dealParam.split(",");
                    for (String key : keys) {
                        if ("startPage".equals(key)) {
                            continue;
                        }


                        List<ResourceBean> mInfoDatas = mResourceBeans.get(key);
                        if ("home_click".equals(key)) {
                            showAdsDialog(mInfoDatas);

                            continue;
                        }

                        if ("home_banner".equals(key)) {
                            setBanner(mInfoDatas);
                            continue;
                        }
                        // A failing block is skipped so the remaining keys still render.
                        try {
                            View inflate = HpViewInflater.getInstance(getActivity(), true).inflate(key, mInfoDatas);
                            if (inflate != null) mLLResource.addView(inflate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Shows the empty placeholder when no block was added, even when the map itself was
            // non-empty.
            if (mLLResource.getChildCount() != 0) {
                mLLResource.setVisibility(View.VISIBLE);
            } else {
                mLLResource.setVisibility(View.GONE);
                mLlNotResource.setVisibility(View.VISIBLE);
            }

        } else {
            // With no resource data, any blocks from an earlier load stay visible; otherwise the
            // placeholder shows.
            if (mLLResource.getChildCount() != 0) {
                mLLResource.setVisibility(View.VISIBLE);
                mLlNotResource.setVisibility(View.GONE);
            } else {
                mLlNotResource.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void walletWarn(WalletAccountWarnResponse response) {
        // A null response is ignored. needWarning "1" builds the multi-wallet message from the
        // formatted id number, and any other value clears it and requests bank card info.
        if (response == null)
            return;
        if ("1".equals(response.getNeedWarning())) {
            MyLog.e("需要弹窗");
            cardIdDesc = String.format("身份%s用户当前存在多个钱包账户，请设置默认发薪钱包账号。", StringUtil.personCardIdFormat(response.getCardNo()));
        } else {
            cardIdDesc = "";
            toWageActivity();
            WageModuleMgr.getInstance().getBankCardInfo(0, 0);
        }
    }


    @Override
    public void realUserStatus(UserBean uerBean) {
        // A null user changes nothing. Otherwise the flags are refreshed and the "my" tab is told
        // to refresh.
        if (uerBean != null) {
            setUserStatus(uerBean);
            EventBus.getDefault().post(new MyFragmentRefresh());
        }
    }

    @Override
    public void openWalletFlagIsTrue() {
        // Re-arms the openAccount guard before trying to enter the wage page.
        isOpenWalletAccount = true;
        jumpWageActivity();
    }

    @Override
    public void openWalletFail() {
        isOpenWalletAccount = true;
    }

    /**
     * Only the value 1 counts as true for either flag.
     */
    private void setUserStatus(UserBean uerBean) {
        isOpenWalletFlag = (uerBean.getOpenWalletFlag() == 1) ? true : false;
        isRealNameFlag = (uerBean.getRealNameFlag() == 1) ? true : false;
    }


    /**
     * On grant, the device id is stored so the next sign-in tap passes the sp_devices_id check. A
     * denial does nothing, so later taps ask again.
     */
    MyPermissionUtils.PermissionCallback permissionCallback = new MyPermissionUtils.PermissionCallback() {
        @Override
        public void getSuccess() {
            DeviceUtils.settingDeviceId();
        }

        @Override
        public void fail() {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingDefaultStatus bean) {
        // A default wallet has been set, so the multi-wallet message is no longer passed to
        // WageActivity.
        cardIdDesc = "";

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserBean bean) {
        // Any UserBean event marks the tab for reload on the next onResume.
        isRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WalletBankCardResponse data) {
        UIUtil.dismissDlg();
        // Stops here when the response is treated as an HTTP error.
        if (UIUtil.showHttpException(mActivity, data))
            return;
        // Code "1000" is success: an empty or null card list sets isBindCard true, and a non-empty
        // one sets it false.
        if (data != null && "1000".equals(data.getCode())) {
            if (data.getResult() != null) {
                if (data.getResult().size() <= 0) {
                    isBindCard = true;
                } else {
                    isBindCard = false;
                }
            } else {
                isBindCard = true;
            }
        } else {
            if (StringUtil.isBlank(data.msg))
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            else UIUtil.showErrorPop(mActivity, data.msg);
        }
        toWageActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeBean bean) {
        // Marks the tab for reload and syncs the flags from the cached user, following the same
        // refresh-or-query pattern as myInitData. The bank section is reset to no-card until the
        // next status answer.
        isRefresh = true;
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        setUserStatus(user);
        if (user.getOpenWalletFlag() == 1 && user.getRealNameFlag() == 1) {
            EventBus.getDefault().post(new MyFragmentRefresh());
        } else {
            getPresenter().getUserRealStatus();
        }
        if (bean.isBindingCard()) {
            isBindCard = false;
            cardIdDesc = "";
        } else {
            isBindCard = true;
        }
        toWageActivity();
        toBankModelStatus();
    }

    private void toBankModelStatus() {
        isGoToBankList = false;
        bankModelNoBind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeOfRealBean bean) {
        if (bean.isAliReal()) {
            // Posts a real-status query 2000 ms later. The Handler is created on the main thread,
            // as this subscriber runs there, so the query also runs on the main thread.
            new Handler().postDelayed(() -> {
                getPresenter().getUserRealStatus();
            }, 2000);
        }
    }

    private void toWageActivity() {
        boolean isRNO;
        isRNO = isBindCard;
    }

    private void jumpWageActivity() {
        // The default of true allows entry before getBalance answers. Otherwise the reason text
        // from getBalance is shown as a toast.
        if (isCanGoToWgeHome) {
            Intent intent = new Intent(mActivity, WageActivity.class);
            intent.putExtra("cardId", cardIdDesc);
            startActivity(intent);
        } else {
            ToastUtil.showShortToast(isCanGoToWgeHomeText);
        }
    }

    private boolean getIsShowBalance() {
        SimplePreference preference = SimplePreference.getPreference(mActivity);
        // Defaults to false, so a fresh install treats the wallet balance as hidden.
        boolean isShowBalance = preference.getBoolean("sp_wage_is_show_balance", false);
        return isShowBalance;
    }

    private boolean getIsShowbankSalary() {
        SimplePreference preference = SimplePreference.getPreference(mActivity);
        // Shares its key and false default with the salary-row toggle in onClick.
        boolean isShowBalance = preference.getBoolean("sp_bank_wage_is_show_balance", false);
        return isShowBalance;
    }

    /**
     * 检查授权状态
     */
    private void checkAuth(MvpAdvanceSalaryUserAuthResponse data) {
        // Checks run in order. An overdue or borrowed amount opens AdvanceActivity at once. Next,
        // the first missing prerequisite gets its prompt: company binding, then bank card, then
        // pay password. With contact info and real name both "1", company status 1 or 2 without
        // advance opened gives a toast, company 1 with an open wallet opens AdvanceActivity, and
        // anything else goes to the under-review page. For example, company "1", advance "1",
        // wallet "0" reaches the under-review page.
        if (data != null) {
            if (data.getOverdueMoney() > 0 || data.getBorrowMoney() > 0) {
                Intent intent = new Intent(mActivity, AdvanceActivity.class);
                intent.putExtra("ADVANCE_PARAM", data);
                startActivity(intent);
            } else {
                if ("0".equals(data.getBindingcropStatus())) {  // 企业绑定未
                    showDialogBindCorp("您还没绑定企业", "绑定后可体验更多功能", "去绑定");
                } else if ("0".equals(data.getBindBankCardStatus())) { // 银行卡绑定
                    showBingCardDialog("您还没绑定银行卡", "绑定后可体验更多功能", "去绑定");
                } else if ("0".equals(data.getPasswordSetStatus())) {  // 支付密码
                    setPaySetting();
                } else if ("1".equals(data.getContactMessageStatus()) && "1".equals(data.getIsRealName())) {
                    if (("1".equals(data.getBindingcropStatus()) || "2".equals(data.getBindingcropStatus())) && !"1".equals(data.getIsOpenAdvanceSalary())) {
                        UIUtil.showToast(mActivity, "您的企业尚未开通此服务");
                    } else if ("1".equals(data.getBindingcropStatus()) && "1".equals(data.getIsOpenWallet())) { // 有企业
                        Intent intent = new Intent(mActivity, AdvanceActivity.class);
                        intent.putExtra("ADVANCE_PARAM", data);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(mActivity, AdvanceNnderReviewActivity.class));
                    }
                } else if (!"1".equals(data.getIsOpenAdvanceSalary())) {
                    UIUtil.showToast(mActivity, "您的企业尚未开通此服务");
                }
                else {
                    Intent intent = new Intent(mActivity, AdvanceReviewActivity.class);
                    intent.putExtra("ADVANCE_PARAM", data);
                    startActivity(intent);
                }
            }
        } else {
            // A null response gives a network error toast.
            UIUtil.showToast(mActivity, "网络异常,请稍后在试");
        }
    }

    private void showDialogReal(String title, String comment, String confirm) {
        // Cancel does nothing. Confirm opens real-name verification with type "1" and request code
        // 1000; onActivityResult acts only on result code 1003.
        NewConfirmDialog dialog = new NewConfirmDialog(mActivity, R.drawable.icon_not_bind_company,
                title, comment,
                "取消", confirm,
                view -> {
                },
                view -> {
                    Intent intent01 = new Intent(mActivity, RealNameActionActivity.class);
                    intent01.putExtra("type", "1");
                    startActivityForResult(intent01, 1000);
                });
        dialog.show();
    }

    /**
     * Cancel does nothing; confirm opens the wage settings page to set a pay password.
     */
    public void setPaySetting() {
        NewConfirmDialog dialog = new NewConfirmDialog(mActivity, "请先设置支付密码",
                "取消", "设置密码",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, WageSettingActivity.class));
            }
        });
        dialog.show();
    }


    private void showBingCardDialog(String title, String comment, String confirm) {
        NewConfirmDialog dialog = new NewConfirmDialog(mActivity, R.drawable.icon_not_bind_bank_card,
                title, comment,
                "取消", confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                // The WAGE_BIND_CARD extra carries "WageFragment" into the card-binding input
                // page.
                in.putExtra("WAGE_BIND_CARD", "WageFragment");
                in.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                startActivity(in);
            }
        });
        dialog.show();
    }

    private void showDialogBindCorp(String title, String comment, String confirm) {
        NewConfirmDialog dialog = new NewConfirmDialog(mActivity, R.drawable.icon_not_bind_company,
                title, comment,
                "取消", confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the company scan page to bind an employer.
                Intent intent = new Intent(mActivity, EnterpriseScanActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
