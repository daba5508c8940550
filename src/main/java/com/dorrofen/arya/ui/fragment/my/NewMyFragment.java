/*
 * Runs the personal-center tab. It shows the user's name, phone, avatar, sign-in days, points,
 * real-name status and bound company, and routes taps to other screens. getLayoutId registers the
 * fragment on EventBus, initView binds the views, and onResume starts network refreshes at most
 * once every five minutes before redrawing from the cached UserBean. Results come back as EventBus
 * events on the main thread; most handlers act only on events whose _type equals
 * NewMyFragment.class.hashCode(), the tag passed with each request. The sign-in flow goes from a
 * tap to getVisitorAsk, then to a VisitorAskResponse, an optional keep/discard dialog,
 * getVisitorMerge and a VoidResponse, and finally SignInActivity.
 */
package com.dorrofen.arya.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.BaseFragment;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.share.ShareManager;
import com.dorrofen.arya.ui.activity.bank.bing.BankSalaryBankListActivity;
import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.enterprise.api.EnterpriseModuleMgr;
import com.dorrofen.arya.ui.activity.enterprise.bean.UserInfoEntryResponse;
import com.dorrofen.arya.ui.activity.integral.IntegralDetailsActivity;
import com.dorrofen.arya.ui.activity.integral.SignInActivity;
import com.dorrofen.arya.ui.activity.overtime.api.OverTimeModuleMgr;
import com.dorrofen.arya.ui.activity.overtime.api.bean.VisitorAskResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.VoidResponse;
import com.dorrofen.arya.ui.activity.setting.AboutUsActivity;
import com.dorrofen.arya.ui.activity.setting.NewSettingActivity;
import com.dorrofen.arya.ui.activity.user.RealNameActionActivity;
import com.dorrofen.arya.ui.activity.user.RealNameActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.account.UserPropertyActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.user.api.bean.RefreshMyFragment;
import com.dorrofen.arya.ui.activity.user.api.bean.SignInResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SignInBeanResponse;
import com.dorrofen.arya.ui.activity.wage.ChangeDetailsActivity;
import com.dorrofen.arya.ui.activity.wage.NewChannelBindingCardInputActivity;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckValidInfoResponse;
import com.dorrofen.arya.ui.activity.wage.setting.WageSettingActivity;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.library.CardView;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.SignInDbManger;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;
import com.dorrofen.wallet.ui.activity.paymentsocial.SocialOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class NewMyFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = "NewMyFragment";

    /**
     * Intent extra keys under which the real name and ID-card number are handed to
     * RealNameActivity.
     */
    public static String REALNAME = "REALNAME";

    public static String CARDID = "CARDID";

    public static String INTENT_COMPANY_IS_BINDING = "intent_company_is_binding";

    public static String INTENT_COMPANY_NAME = "intent_company_name";

    private LinearLayout mUserInfoLinear;

    private ImageView mUserHeadIma;

    private TextView useName;

    private TextView mUserPhoneTv;

    private LinearLayout mBindingCompanyLinear;

    private TextView mBindingCompanyNameTv;

    private TextView mActionBindingCompanyTv;

    private CardView mSignInCardView;

    private TextView mSignInDayNumTv;

    private CardView mIntegralCardView;

    private TextView mSignInDayTv;

    private LinearLayout mMyFragmentNewOrderMgrLay;

    private LinearLayout mMyFragmentNewOperationMgrLay;

    private LinearLayout mMyFragmentNewUserMgrLay;

    private TextView mNotRealTv;

    private LinearLayout mSettingFeedBackLay;

    private LinearLayout mSettingShareLay;

    private LinearLayout mSettingCompanyIntroduceLay;

    private LinearLayout mSettingLay;

    private Activity mActivity;

    private NewConfirmDialog newConfirmDialog;

    private LinearLayout banksalaryLay;

    private LinearLayout flowPrintLay;

    private LinearLayout historicalTransLay;

    private String orderNo = "";

    private String realName = "";

    /**
     * Set when the server reports already-recorded visitor data, and cleared after a successful
     * merge. While it is true, a sign-in tap shows the keep/discard dialog directly without asking
     * the server again.
     */
    private boolean isVisitorChooseDate = false;
    /**
     * Written by the UserInfoEntryResponse handler. It decides whether a tap on the company row
     * opens the user profile (bound) or the scan screen (not bound).
     */
    private boolean isBingCompany = false;

    /**
     * Time in milliseconds of the last user-info refresh. While it is 0, onResume always refreshes
     * because the elapsed time exceeds five minutes.
     */
    private long nowTime = 0;

    private LinearLayout linearPaySetting;

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this caches the host activity and registers for EventBus.
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice.
        mActivity = getActivity();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        UmengManger.getInstance().onEvent("V3_TAB_EVENT",
                "v3_homepage_my_tab");

        return R.layout.fragment_new_my;
    }


    @Override
    protected void initView(View view) {

        // Every tappable row is routed to the single onClick below. The not-real-name label starts
        // hidden until chageUi or onActivityResult decides otherwise.
        mUserInfoLinear = findViewById(R.id.user_info_linear);
        mUserInfoLinear.setOnClickListener(this);
        mUserHeadIma = findViewById(R.id.user_head_ima);
        useName = findViewById(R.id.user_name_tv);
        mUserPhoneTv = findViewById(R.id.user_phone_tv);
        mBindingCompanyLinear = findViewById(R.id.binding_company_linear);
        mBindingCompanyLinear.setOnClickListener(this);
        mBindingCompanyNameTv = findViewById(R.id.binding_company_name_tv);
        mActionBindingCompanyTv = findViewById(R.id.action_binding_company_tv);
        mSignInCardView = findViewById(R.id.sign_in_card_view);
        mSignInCardView.setOnClickListener(this);
        mSignInDayNumTv = findViewById(R.id.sign_in_day_tv);
        mIntegralCardView = findViewById(R.id.integral_card_view);
        mIntegralCardView.setOnClickListener(this);
        mSignInDayTv = findViewById(R.id.integral_num_tv);
        mMyFragmentNewOrderMgrLay = findViewById(R.id.myfragmentnew_order_mgr_lay);
        mMyFragmentNewOrderMgrLay.setOnClickListener(this);
        mMyFragmentNewOperationMgrLay = findViewById(R.id.myfragmentnew_operation_mgr_lay);
        mMyFragmentNewOperationMgrLay.setOnClickListener(this);
        mMyFragmentNewUserMgrLay = findViewById(R.id.myfragmentnew_user_mgr_lay);
        mMyFragmentNewUserMgrLay.setOnClickListener(this);
        mNotRealTv = findViewById(R.id.not_real_tv);
        mNotRealTv.setVisibility(View.GONE);
        mSettingFeedBackLay = findViewById(R.id.setting_feed_back_lay);
        mSettingFeedBackLay.setOnClickListener(this);
        mSettingShareLay = findViewById(R.id.setting_share_lay);
        mSettingShareLay.setOnClickListener(this);
        mSettingCompanyIntroduceLay = findViewById(R.id.setting_company_introduce_lay);
        mSettingCompanyIntroduceLay.setOnClickListener(this);
        mSettingLay = findViewById(R.id.setting_lay);
        mSettingLay.setOnClickListener(this);
        banksalaryLay = findViewById(R.id.bank_salary_lay);
        banksalaryLay.setOnClickListener(this);
        flowPrintLay = findViewById(R.id.flow_print_lay);
        flowPrintLay.setOnClickListener(this);
        historicalTransLay = findViewById(R.id.historical_trans_lay);
        historicalTransLay.setOnClickListener(this);
        linearPaySetting = findViewById(R.id.linear_pay_setting);
        linearPaySetting.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in getLayoutId, so no responses are delivered after
        // destruction. Resetting nowTime makes a later instance start with a forced refresh.
        EventBus.getDefault().unregister(this);
        nowTime = 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (UserManger.getInstance().isLogin()) {
            // The throttle window is 1000 * 60 * 5 = 300000 ms. For example, with nowTime at 0 the
            // first resume always refreshes; a resume two minutes after a refresh does not.
            if (System.currentTimeMillis() - nowTime > (1000 * 60 * 5)) {
                UIUtil.showWaitDialog(mActivity);
                // The fragment's class hash tags the request, so the response handlers can tell
                // their own results from those of other screens.
                UserModuleMgr.getInstance().getUserInfo(NewMyFragment.class.hashCode());
                if (UserManger.getInstance().isLogin()) {
                    requestUserInfo();
                }
                // The timestamp is taken after the requests are sent, so the next five-minute
                // window starts here.
                nowTime = System.currentTimeMillis();
            }
        }

        // Runs on every resume, logged in or not and throttled or not. A null cached user draws
        // the logged-out state.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        chageUi(userBean);
    }

    @Override
    protected void initData() {

    }

    /**
     * 个人中心
     */
    @Override
    public void onClick(View v) {
        // The about, feedback and settings rows come before the login gate, so they open without a
        // session. Every other row is redirected to the login screen when the user is logged out.
        if (R.id.setting_company_introduce_lay == v.getId()) {
            UmengManger.getInstance().onEvent("V3_MY_EVENT",
                    "v3_my_about_as_click");
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        } else if (R.id.setting_feed_back_lay == v.getId()) {
            UmengManger.getInstance().onEvent("V3_MY_EVENT",
                    "v3_my_feedback_click");
            //客服
            String openId = SimplePreference.getPreference(mActivity).getString("sp_devices_id",
                    "abc");
            // Fills BaseApi.SERVER_KEFU with the device id and the channel string. When a user is
            // cached, "&userId=<id>" is appended; for example, a template result "U" with user id
            // 42 becomes "U&userId=42".
            String url = String.format(BaseApi.SERVER_KEFU, openId,
                    "arya_android");

            UserBean user = UserCacheUtils.getUser("user_bean_key");
            if (user != null) {
                String userId = user.getUserId();
                url = String.format("%s&userId=%s", url, userId);
            }
            jumpWeb(url);

        } else if (R.id.setting_lay == v.getId()) {
            UmengManger.getInstance().onEvent("V3_MY_EVENT",
                    "v3_my_setting_click");
            startActivity(new Intent(getActivity(), NewSettingActivity.class));
        } else if (!UserManger.getInstance().isLogin()) { //登录拦截
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        } else if (R.id.user_info_linear == v.getId()) {
            //个人资料
            goToUseerPropertyActivity();
        } else if (R.id.sign_in_card_view == v.getId()) { //签到
            // Shortcut for a second tap after the server has already reported existing data. It
            // goes straight to the keep/discard dialog without a network round trip.
            if (isVisitorChooseDate && UserManger.getInstance().isLogin()) {
                showVisitorChooseDate();

            } else {
                UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT",
                        "v3_homepage_sign_click");
                if (UserManger.getInstance().isLogin()) {
                    UIUtil.showWaitDialog(mActivity);
                    // Shows a wait dialog and asks whether visitor data exists.
                    // onEventMainThread(VisitorAskResponse) handles the answer and dismisses the
                    // dialog.
                    OverTimeModuleMgr.getInstance().getVisitorAsk(NewMyFragment.class.hashCode());
                } else {
                    startActivity(new Intent(mActivity, SignInActivity.class));
                    UIUtil.showNotLogin(mActivity);
                }
            }
        } else if (R.id.myfragmentnew_order_mgr_lay == v.getId()) {
            UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT",
                    "home_page_tab_my_ordermgr");
            startActivity(new Intent(getActivity(), SocialOrderActivity.class));
        } else if (R.id.myfragmentnew_operation_mgr_lay == v.getId()) {
        } else if (R.id.myfragmentnew_user_mgr_lay == v.getId()) {
            UmengManger.getInstance().onEvent("V3_MY_EVENT",
                    "v3_my_real_name_click");

            geToRealName();
        } else if (R.id.setting_share_lay == v.getId()) {
            ShareManager.share(getActivity(), mSettingShareLay);
        } else if (R.id.integral_card_view == v.getId()) {
            UmengManger.getInstance().onEvent("V3_MY_EVENT",
                    "v3_my_integral_click");
            startActivity(new Intent(mActivity, IntegralDetailsActivity.class));
        } else if (R.id.binding_company_linear == v.getId()) {
            // Uses the flag from the last company response. Until one arrives successfully the row
            // is treated as unbound and opens the scanner.
            if (isBingCompany) {
                //用户资料
                goToUseerPropertyActivity();
            } else {
                //扫码绑定公司
                startActivity(new Intent(mActivity, EnterpriseScanActivity.class));
            }
        } else if (R.id.bank_salary_lay == v.getId()) {
            startActivity(new Intent(mActivity, BankSalaryBankListActivity.class));
        } else if (R.id.historical_trans_lay == v.getId()) {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_bills_list_click");
            // jumpLoginToast shows the not-logged-in prompt and returns true when there is no
            // session. The branch then stops before starting the activity.
            if (jumpLoginToast()) return;
            startActivity(new Intent(mActivity, ChangeDetailsActivity.class));
        } else if (R.id.flow_print_lay == v.getId()) {
            //流水打印
            if (jumpLoginToast()) return;
            //用h5
            jumpWeb(BaseApi.RECEIPT_URL);
        } else if (R.id.linear_pay_setting == v.getId()) {//设置
            if (jumpLoginToast()) return;
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_setting_click");
            startActivity(new Intent(mActivity, WageSettingActivity.class));
        }
    }

    /**
     * 没登录时toast提示
     */
    private boolean jumpLoginToast() {
        // Returns true, after showing the not-logged-in prompt, when no user is logged in, so
        // callers can return early. Returns false otherwise.
        if (!UserManger.getInstance().isLogin()) {
            UIUtil.showNotLogin(mActivity);
            return true;
        }
        return false;
    }

    /**
     * Works from the cached user only; when no user is cached the tap does nothing.
     * RealNameActivity opens only when realNameFlag is 1 and both the name and the card number are
     * non-empty; otherwise the user is offered the verification flow.
     */
    private void geToRealName() {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String realName = userBean.getRealName();
            String idCardNO = userBean.getRealCardNum();
            if (userBean.getRealNameFlag() == 1 && !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCardNO)) {
                Intent toIntent = new Intent(getActivity(), RealNameActivity.class);
                toIntent.putExtra(CARDID, idCardNO);
                toIntent.putExtra(REALNAME, realName);
                startActivity(toIntent);
            } else {
                showDialogReal("实名认证", "您还没有进行实名认证", "去认证");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1003, re-reads the cached user and shows the not-real-name label unless
        // realNameFlag is 1. A missing user also shows the label.
        if (requestCode == 1003) {
            UserBean userBean = UserCacheUtils.getUser("user_bean_key");
            if (userBean != null && userBean.getRealNameFlag() == 1) {
                mNotRealTv.setVisibility(View.GONE);
            } else {
                mNotRealTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 个人资料
     */
    private void goToUseerPropertyActivity() {
        // Logs the profile click and opens the user property screen. It is shared by the user-info
        // row and the company row when a company is bound.
        UmengManger.getInstance().onEvent("V3_MY_EVENT",
                "v3_my_person_icon_click");
        Intent intent = new Intent(getActivity(), UserPropertyActivity.class);
        startActivity(intent);
    }

    private void showDialogReal(String title, String content, String ok) {
        // The cancel button does nothing beyond closing the dialog. The confirm button starts
        // RealNameActionActivity with type "0" for a result under request code 1000.
        new NewConfirmDialog(mActivity, R.drawable.icon_not_bind_company, title, content, "取消",
                ok, v -> {
        }, v -> {
            Intent intent = new Intent(mActivity, RealNameActionActivity.class);
            intent.putExtra("type", "0");
            startActivityForResult(intent, 1000);
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckValidInfoResponse res) {
        // The wait dialog is dismissed before any filtering, so a response for another screen also
        // closes a dialog shown here.
        UIUtil.dismissDlg();

        if (UIUtil.showHttpException(mActivity, res)) {
            return;
        }
        // Only responses tagged with this fragment's hash are handled. A non-"1000" code shows the
        // server message, or a network-failure default when the message is blank.
        if (NewMyFragment.class.hashCode() == res._type) {
            if (res == null || !"1000".equals(res.code)) {

                String msg = "获取信息失败,请检查网络";
                if (!StringUtil.isBlank(res.msg)) {
                    msg = res.msg;
                }
                UIUtil.showToast(mActivity, msg);
                return;
            }
            WalletCheckValidInfoResponse.ResultBean resultBean = res.getResult();
            // With no result, a blank ID-card number or a blank user name, the user is offered
            // binding a bank card, which leads to NewChannelBindingCardInputActivity. Otherwise
            // the returned name and number are passed to RealNameActivity.
            if (resultBean == null || StringUtil.isBlank(resultBean.getIdCardNO()) || StringUtil.isBlank(resultBean.getUserName())) {
                new NewConfirmDialog(mActivity, "绑定一张银行卡即可完成实名认证", "取消", "立即绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengManger.getInstance().onEvent("V3_MY_EVENT",
                                "v3_my_real_name_dlg_no");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengManger.getInstance().onEvent("V3_MY_EVENT",
                                "v3_my_real_name_dlg_ok");
                        Intent intent = new Intent();
                        intent.setClass(mActivity, NewChannelBindingCardInputActivity.class);
                        startActivity(intent);
                    }
                }).show();
                return;
            }
            String userName = resultBean.getUserName();
            String idCardNO = resultBean.getIdCardNO();
            Intent toIntent = new Intent(getActivity(), RealNameActivity.class);
            toIntent.putExtra(CARDID, idCardNO);
            toIntent.putExtra(REALNAME, userName);
            startActivity(toIntent);
        }

    }

    private void jumpWeb(String url) {
        // Opens the in-app web page, passing the URL under the "param_wap_url" extra.
        Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
        intent.putExtra("param_wap_url", url);
        startActivity(intent);
    }

    /**
     * 获取公司
     */
    private void requestUserInfo() {
        // Requests the user's company and employee entry with fixed arguments.
        // onEventMainThread(UserInfoEntryResponse) handles the result.
        EnterpriseModuleMgr.getInstance().getUserInfoEntry("320000:320500", 2);
    }

    /**
     * 刷新用户信息界面
     */
    private void chageUi(UserBean userBean) {
        if (userBean != null) {

            String phone = userBean.getPhone();

            // With no nickname, the name line shows the phone number passed through
            // StringUtil.replacePhone and the second line prompts to set a nickname. With a
            // nickname, that nickname is the name line and the processed phone moves to the second
            // line.
            if (StringUtil.isEmpty(userBean.getNickName())) {
                useName.setText(StringUtil.replacePhone(phone));
                mUserPhoneTv.setText("修改昵称");
            } else {
                useName.setText(userBean.getNickName());
                mUserPhoneTv.setText(StringUtil.replacePhone(phone));
            }

            // Blank sign-in days or points fall back to "0" before the unit suffix is added. For
            // example, days "7" shows "7天", and blank points show "0分".
            String signInDays = "0";
            if (!StringUtil.isBlank(userBean.getSignInDays())) {
                signInDays = userBean.getSignInDays();
            }
            mSignInDayNumTv.setText(String.format("%s天", signInDays));
            String integral = "0";
            if (!StringUtil.isBlank(userBean.getPoints())) {
                integral = userBean.getPoints();
            }
            mSignInDayTv.setText(String.format("%s分", integral));

            setUserImage(userBean);

            // The not-real-name label is hidden only for realNameFlag 1; any other value shows it.
            if (userBean.getRealNameFlag() == 1) {
                mNotRealTv.setVisibility(View.GONE);
            } else {
                mNotRealTv.setVisibility(View.VISIBLE);
            }

        } else {
            // Logged-out state. The company row is reset here; while logged in, the
            // UserInfoEntryResponse handler writes it.
            useName.setText("请登录");
            mUserPhoneTv.setText("登录以后更精彩");
            mSignInDayNumTv.setText("");
            mSignInDayTv.setText("");
            mBindingCompanyNameTv.setText("未绑定企业");
            mActionBindingCompanyTv.setVisibility(View.VISIBLE);
            mUserHeadIma.setImageResource(R.drawable.icon_user_default);
        }
    }

    private void setUserImage(@NotNull UserBean user) {
        String userPic = user.getAvatarUrl();
        // A blank avatar URL is normalised to "", so the loader gets a non-null string and shows
        // the default icon. The same icon serves as placeholder and error image.
        if (StringUtil.isBlank(userPic)) {
            userPic = "";
        }
        ImageLoaderProxy.getInstance().displayCircleImage(mActivity,
                userPic, mUserHeadIma, R.drawable.icon_user_default, R.drawable.icon_user_default);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userBean) {
        // A posted UserBean or a RefreshMyFragment event triggers a full refresh with network
        // requests.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMyFragment myFragment) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyFragmentRefresh myFragmentRefresh) {
        // Unlike the two handlers above, this one only redraws from the cache and sends no
        // request.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        chageUi(userBean);
    }

    private void refreshData() {
        // Stamping nowTime here means an onResume within the next five minutes will not send the
        // same requests again.
        nowTime = System.currentTimeMillis();
        UserModuleMgr.getInstance().getUserInfo(NewMyFragment.class.hashCode());
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        // The company request is sent only when a user is cached. Without one, the screen drops to
        // the logged-out state.
        if (userBean != null) {
            chageUi(userBean);
            requestUserInfo();
        } else {
            chageUi(null);
        }
    }

    /**
     * 获取签到的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VisitorAskResponse visitorAskResponse) {
        // The wait dialog is dismissed first, so it closes even when the event is ignored below.
        UIUtil.dismissDlg();
        if (visitorAskResponse == null)
            return;
        if (NewMyFragment.class.hashCode() != visitorAskResponse._type) {
            return;
        }
        // When UIUtil.showHttpException reports true, the handler stops there. A non-"1000" code
        // or a missing result shows the server message, or the generic http_error string.
        if (UIUtil.showHttpException(mActivity, visitorAskResponse)) {
            UIUtil.dismissDlg();
            return;
        }
        if (!"1000".equals(visitorAskResponse.getCode()) || visitorAskResponse.getResult() == null) {
            String errorString = getResources().getString(R.string.http_error);
            if (!StringUtil.isBlank(visitorAskResponse.msg)) {
                errorString = visitorAskResponse.msg;
            }
            UIUtil.showToast(mActivity, errorString);
            return;
        }

        VisitorAskResponse.ResultBean resultBean = visitorAskResponse.getResult();
        //没打卡
        if ("0".equals(resultBean.getYesOrNo())) {
            startActivity(new Intent(mActivity, SignInActivity.class));
        }
        //打卡了
        if ("1".equals(resultBean.getYesOrNo())) {
            isVisitorChooseDate = true;
            showVisitorChooseDate();
        }
    }

    /**
     * 弹出框
     */
    private void showVisitorChooseDate() {
        // The dialog is kept in a field so its button listeners can dismiss it. The left button
        // ("放弃数据") sends "0" and the right button ("保留数据") sends "1" to the merge request.
        newConfirmDialog = new NewConfirmDialog(
                mActivity,
                "您是否要保留当前已记录的加班或签到信息？",
                "放弃数据",
                "保留数据",
                R.color.text_color_FF999999,
                R.color.text_color_FF0076FF,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendDate("0");
                        newConfirmDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendDate("1");
                        newConfirmDialog.dismiss();
                    }
                });
        if (newConfirmDialog != null) {
            newConfirmDialog.show();
        }

    }

    /**
     * 发送请求
     */
    private void sendDate(String qualification) {
        // Shows a wait dialog and sends the keep/discard choice with this fragment's tag. The
        // outcome arrives in onEventMainThread(VoidResponse).
        UIUtil.showWaitDialog(mActivity);
        OverTimeModuleMgr.getInstance().getVisitorMerge(qualification,
                NewMyFragment.class.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoidResponse voidResponse) {
        UIUtil.dismissDlg();
        if (voidResponse == null) {
            return;
        }
        // Only merge results tagged by sendDate are handled. A non-"1000" code shows the server
        // message, or the "合并失败" default.
        if (NewMyFragment.class.hashCode() != voidResponse._type) {
            return;
        }
        if (UIUtil.showHttpException(mActivity, voidResponse)) {
            return;
        }
        if (!"1000".equals(voidResponse.getCode())) {
            String errorString = "合并失败";
            if (!StringUtil.isBlank(voidResponse.msg)) {
                errorString = voidResponse.msg;
            }
            UIUtil.showToast(mActivity, errorString);
            return;
        }
        // After a successful merge the flag is cleared, so the next sign-in tap queries the server
        // again. All local sign-in records are deleted before SignInActivity opens.
        isVisitorChooseDate = false;
        SignInDbManger.getInstance().delectAll();
        startActivity(new Intent(mActivity, SignInActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignInResponse signInResponse) {
        UIUtil.dismissDlg();
        // The cached user is read before the tag check, because chageUi at the end redraws with it
        // even for events tagged by other screens.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (signInResponse != null && NewMyFragment.class.hashCode() == signInResponse._type) {
            if (UIUtil.showHttpException(mActivity, signInResponse)) {
                return;
            }
            // On success, the returned points and sign-in days are copied into the cached bean. It
            // is then written back both to UserCacheUtils and to the database through insert.
            if ("1000".equals(signInResponse.getCode()) && signInResponse.result != null) {
                //刷新更新userBean
                SignInBeanResponse response = signInResponse.result;
                if (userBean != null && response != null) {
                    userBean.setPoints(response.getPoints());
                    userBean.setSignInDays(response.getSignInDays());
                    UserCacheUtils.set("user_bean_key", userBean);
                    UserDbManger.getInstance().insert(userBean);
                }
            } else {
                String errorString = getResources().getString(R.string.http_error);
                if (!StringUtil.isBlank(signInResponse.msg)) {
                    errorString = signInResponse.msg;
                }
                UIUtil.showToast(mActivity, errorString);
            }
        }

        // Runs for untagged or foreign events too, but not when showHttpException stopped the
        // handler early.
        chageUi(userBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEntryResponse response) {
        UIUtil.dismissDlg();
        // Reset before any check, so a failed or empty response leaves the company row acting as
        // unbound for taps. The row's text is not changed in that case.
        isBingCompany = false;

        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        if (response == null || !"1000".equals(response.code)) {
            return;
        }
        if (response.result == null) {
            return;
        }
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean == null) {
            return;
        }
        // The company part is applied only when the response carries a corp. A blank corp name
        // shows the unbound text and the bind action; a non-blank name shows the company and hides
        // the action.
        if (response.result.corp != null) {

            userBean.setCorpCheckinCode(response.result.corp.corpCheckinCode);
            if (!StringUtil.isBlank(response.result.corp.corpName)) {
                isBingCompany = true;
                mBindingCompanyNameTv.setText(response.result.corp.corpName);
                mActionBindingCompanyTv.setVisibility(View.GONE);
            } else {
                isBingCompany = false;
                mBindingCompanyNameTv.setText("未绑定企业");
                mActionBindingCompanyTv.setVisibility(View.VISIBLE);
            }
        }
        // The employee's offer-acceptance and check-in-completion values are copied onto the bean,
        // which is then saved with update. This handler has no _type check, so it reacts to every
        // UserInfoEntryResponse posted.
        if (response.result.employee != null) {
            userBean.setAcceptOffer(response.result.employee.acceptOffer);

            userBean.setCheckinComplete(response.result.employee.checkinComplete);
        }

        UserDbManger.getInstance().update(userBean);
    }
}
