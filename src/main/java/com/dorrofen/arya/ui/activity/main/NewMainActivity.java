/*
 * Hosts the app's three-tab main screen and routes whatever intent opened it. On setup it gets the
 * telephony and WiFi services, shows first-run privacy and permission dialogs, starts an update
 * check, handles the launch intent (gesture close, push payload, welcome ad URL, deep-link URI),
 * builds the tabs and uploads device details. EventBus registration happens in getLayoutId and is
 * undone in onDestroy. Events switch tabs, report load failures, react to login changes and prompt
 * a new login when the session expires. An intent delivered to the running activity replaces the
 * stored one and is routed again.
 */
package com.dorrofen.arya.ui.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.BaiduUpdateMgr;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.ui.activity.main.api.MainModuleMgr;
import com.dorrofen.arya.ui.activity.main.api.bean.ErrorBean;
import com.dorrofen.arya.ui.activity.main.api.bean.UserMessage;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.ui.fragment.company.CompanyFragment;
import com.dorrofen.arya.ui.fragment.company.CompanyRefreshBean;
import com.dorrofen.arya.ui.fragment.dlg.PermissionFragmentDialog;
import com.dorrofen.arya.ui.fragment.dlg.PrivacyFragmentDialog;
import com.dorrofen.arya.ui.fragment.home.NewHomeFragment;
import com.dorrofen.arya.ui.fragment.my.NewMyFragment;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.utils.device.DeviceUtils;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.MyFragmentTabHost;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.expired.ExpiredBean;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.db.moudle.PushMessageBean;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

public class NewMainActivity extends NewBaseActivity {
    /**
     * Created in initViews; onResume and the Integer event handler use it, so initViews must run
     * before either.
     */
    private MyFragmentTabHost mTabHost;
    public static final String ACTIVITY_NAME = "MainActivity";
    private NewConfirmDialog newConfirmDialog;//重要提醒
    /**
     * Tab index taken from the ACTIVITY_NAME extra, default 0; only values above 0 are ever
     * applied.
     */
    private int index = 0;

    private TelephonyManager phone;
    private WifiManager wifi;

    @Override
    protected int getLayoutId() {
        // Registering here ties the subscription to creation; the isRegistered check stops
        // EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册eventBus
        }
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //采集数据
        phone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The dialogs are shown without blocking, so collectDate below runs before the user
        // answers; if phone-state access is not yet granted, its reads fail inside its catch and
        // collection is retried from permissionCallback.
        showPrivacyAgreement();

        //检查更新
        checkUpdate();

        initIntent();
        initViews();
        initBottomTab();

        //采集用户信息
        collectDate();
        //初始化其他数据

        initDate();
    }

    /**
     * With privacy not yet agreed, the privacy dialog opens and its dismiss callback opens the
     * permission dialog if permission is also unagreed; with privacy agreed but not permission,
     * the permission dialog opens directly; with both agreed nothing is shown. Both flags are read
     * once, before any dialog, and are not written here.
     */
    private void showPrivacyAgreement() {
        SimplePreference preference = SimplePreference.getPreference(this);
        final boolean IS_AGREE_PRIVACY = preference.getBoolean("is_agree_privacy", false);
        final boolean IS_AGREE_PERMISSION = preference.getBoolean("is_agree_permission", false);
        if (!IS_AGREE_PRIVACY) {
            //第一次安装的时候
            PrivacyFragmentDialog privacyFragmentDialog = PrivacyFragmentDialog.newInstance(new PrivacyFragmentDialog.DismissCallBack() {
                @Override
                public void callback() {
                    if (!IS_AGREE_PERMISSION) {
                        PermissionFragmentDialog permissionFragmentDialog = PermissionFragmentDialog.newInstance(permissionCallBack);
                        permissionFragmentDialog.show(getSupportFragmentManager(), NewMainActivity.class.getName());
                        // Not cancelable, so the dialog can't be dismissed by back or an outside
                        // touch and must reach its callback.
                        permissionFragmentDialog.setCancelable(false);
                    }
                }
            });
            privacyFragmentDialog.show(getSupportFragmentManager(), NewMainActivity.class.getName());
            privacyFragmentDialog.setCancelable(false);
        } else {
            if (!IS_AGREE_PERMISSION) {
                PermissionFragmentDialog permissionFragmentDialog = PermissionFragmentDialog.newInstance(permissionCallBack);
                permissionFragmentDialog.show(getSupportFragmentManager(), NewMainActivity.class.getName());
                permissionFragmentDialog.setCancelable(false);
            }
        }
    }

    /**
     * Given to PermissionFragmentDialog; when it fires, the runtime permission request starts.
     */
    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void callback() {
            initPermissionCus();
        }
    };
public interface PermissionCallBack {void callback();}

    private void initIntent() {
        // Read before any early return, so the tab index is kept even when the intent is handled
        // by a branch below.
        index = getIntent().getIntExtra(ACTIVITY_NAME, 0);
        Intent intent = getIntent();

        // A gesture-close request opens the login screen and returns, skipping push, welcome-ad
        // and deep-link handling.
        if (intent.hasExtra("CLOSE_GESTURE")) {
            Intent intent1 = new Intent(this, UserLoginActivity.class);
            intent1.putExtra("CLOSE_GESTURE", "CLOSE_GESTURE");
            startActivity(intent1);
            return;
        }

        //是否推送跳转
        if (pushIntentJump(intent)) return;

        //初次启动欢迎页面
        String jump_url = intent.getStringExtra("welcome_ads");
        if (!TextUtils.isEmpty(jump_url)) {
            jumpWeb(jump_url);
        }

        //h5跳转
        luncherIntent(intent);
    }

    /**
     * Returns true when the intent was consumed. If UIUtil.isVaildGesture holds, the activity
     * finishes and nothing else in initIntent runs; otherwise only the push action carrying a
     * non-null "push.value" extra is consumed, by passing its type, URL and bean to
     * BumuPushManger.
     */
    private boolean pushIntentJump(Intent intent) {
        if (UIUtil.isVaildGesture(this)) {
            finish();
            return true;
        }

        String action = intent.getAction();
        // Concatenation turns a null action into the text "null", which never equals the push
        // action.
        String re = action + "";
        if ("com.dorrofen.arya.action.push".equals(re)) {
            Bundle extras = intent.getExtras();
            Serializable value = extras.getSerializable("push.value");
            PushMessageBean bean = null;
            if (value != null) {
                bean = (PushMessageBean) value;
                BumuPushManger.getInstance().doJumpByPushBean(this, bean.getType(), bean.getUrl(), bean);
                return true;
            }
        }
        return false;
    }


    private void jumpWeb(String url) {
        // Logs the welcome-ad analytics event before opening the web page.
        UmengManger.getInstance().onEvent("V3_HOME_PAGE_EVENT", "tab_module_welcome_ads");

        Intent intent = new Intent(this, JsWebSiteActivity.class);
        intent.putExtra("param_wap_url", url);
        startActivity(intent);
    }


    /**
     * Uploads nothing when the IMSI is empty, for example with no readable SIM. Any exception,
     * including one thrown while phone-state permission is missing, is caught and printed, so
     * nothing is uploaded. Called from initView and again after permissions are granted.
     */
    @SuppressLint("MissingPermission")
    private void collectDate() {
        try {
            UserMessage userMessage = new UserMessage();
            // SDK_INT is an int, so it is turned into a string; Build.VERSION.SDK already holds
            // the same level as a string.
            userMessage.setSystemApiVerSion(Build.VERSION.SDK_INT + "");//API
            userMessage.setSystemVersion(Build.VERSION.SDK);//设备版本
            String imsi = phone.getSubscriberId();
            if (TextUtils.isEmpty(imsi)) {
                return;
            }
            userMessage.setImsi(imsi);
            userMessage.setImei(phone.getDeviceId());
            userMessage.setNotworkRegisteredOperator(phone.getNetworkOperator());
            userMessage.setWifiMac(wifi.getConnectionInfo().getMacAddress());
            userMessage.setPhoneProducer(Build.PRODUCT);//厂商
            userMessage.setSystemName(Build.VERSION.RELEASE);//系统名称

            userMessage.setCpuInstructionOne(Build.CPU_ABI);
            userMessage.setCpuInstructionTwo(Build.CPU_ABI2);

            MainModuleMgr.getInstance().uploadUserMsg(userMessage);
        } catch (Exception o) {
            o.printStackTrace();
        }
    }


    /**
     * Runs the base class's initPermission first, then asks for the four permissions only when
     * checkPermissionUtil reports they are not all held; the result goes to permissionCallback.
     */
    protected void initPermissionCus() {
        super.initPermission();
        MyPermissionUtils instance = MyPermissionUtils.getInstance();
        if (!instance.checkPermissionUtil(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE)) {
            instance.permission(permissionCallback, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE);
        }
    }

    MyPermissionUtils.PermissionCallback permissionCallback = new MyPermissionUtils.PermissionCallback() {
        @Override
        public void getSuccess() {
            // Collection is retried here because telephony reads can now succeed; the device id is
            // set after it. A denial does nothing.
            collectDate();
            DeviceUtils.settingDeviceId();
        }

        @Override
        public void fail() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this activity switches back to the tab the intent
        // asked for.
        if (index > 0) {
            mTabHost.setCurrentTab(index);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("mainActivity" + "   " + "onDestroy");

        // Pairs with the registration in getLayoutId.
        EventBus.getDefault().unregister(this);//取消注册eventBus
    }

    private void initViews() {
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        // Binds the host to the fragment manager and the R.id.realtabcontent container; this must
        // happen before any addTab.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
    }

    private void initBottomTab() {
        if (isFinishing()) {
            return;
        }

        // Keeps repeated calls from adding the tabs again once more than one tab exists.
        if (mTabHost.getTabWidget().getTabCount() > 1) {
            return;
        }

        // Added in order homepage, overtime, my, giving indexes 0, 1 and 2; these are the indexes
        // that index and Integer events select, so posting 2 shows the "my" tab.
        mTabHost.addTab(mTabHost.newTabSpec("homepage").setIndicator(getTabItemView(R.drawable.selector_home_tab_main, "首页")), NewHomeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("overtime").setIndicator(getTabItemView(R.drawable.selector_home_tab_order, "企业")), CompanyFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("my").setIndicator(getTabItemView(R.drawable.selector_home_tab_my, "我的")), NewMyFragment.class, null);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Each tab id maps to its own analytics event; unknown ids log nothing.
                if ("homepage".equals(tabId)) {
                    UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_homepage_home_tab");
                } else if ("overtime".equals(tabId)) {
                    UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_homepage_overtime_tab");
                } else if ("my".equals(tabId)) {
                    UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_homepage_my_tab");
                }
            }
        });
    }

    private View getTabItemView(int img_res, String title) {
        // Inflated with no parent, so the tab widget supplies the layout parameters when it adds
        // the view; the title is also stored as the tag.
        View tabItem = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
        ImageView imageView = (ImageView) tabItem.findViewById(R.id.imageview);
        imageView.setImageResource(img_res);
        TextView textView = (TextView) tabItem.findViewById(R.id.textview);
        textView.setText(title);
        tabItem.setTag(title);
        return tabItem;
    }

    private void checkUpdate() {
        // Hands a notification manager and a new notification builder to BaiduUpdateMgr together
        // with this activity.
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        BaiduUpdateMgr.getInstance().cpUpdateCheck(this, manager, builder);
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long firstTime = 0;


    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
        // differs by 1500, which is not above 2000, so the activity finishes; a press at 12500 ms
        // instead would show the toast again.
        if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            UIUtil.showToast(this, "再按一次退出程序");
            firstTime = secondTime;//更新firstTime
            return;
        } else {//两次按键小于2秒时，退出应用
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer integer) {
        // The posted Integer is used directly as a tab index.
        mTabHost.setCurrentTab(integer);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resultIsExpired(ExpiredBean expiredBean) {
        // Any earlier dialog is dismissed first, so repeated expiry events leave only one on
        // screen.
        if (newConfirmDialog != null) {
            newConfirmDialog.dismiss();
        }
        newConfirmDialog = new NewConfirmDialog(this, "重要提醒", "登录信息过期,请重新登陆", "取消", "重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button still logs out; only the other button goes on to open the
                // login screen.
                loginOutFun();
                newConfirmDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOutFun();
                startActivity(new Intent(NewMainActivity.this, UserLoginActivity.class));
                newConfirmDialog.dismiss();
            }
        });
        if (newConfirmDialog != null) {
            newConfirmDialog.show();
        }
    }

    private void loginOutFun() {
        // Does nothing unless a user is logged in. Otherwise it removes the push alias of the
        // cached user, logs out, then posts a UserBean with source type "0" and a
        // CompanyRefreshBean; this activity also receives that UserBean, which calls initDate and
        // reloads config.
        if (UserManger.getInstance().isLogin()) {
            UmengManger.getInstance().onEvent("V3_SETTING_EVENT", "v3_setting_sign_out_click");
            UserBean mUser = UserCacheUtils.getUser("user_bean_key");
            if (mUser != null) {
                BumuPushManger.getInstance().removeAlias(mUser.getUserId());
            }
            UserManger.getInstance().loginOut();
            // 发送广播 退出登录
            UserBean userBean = new UserBean();
            userBean.setSourceType("0");
            EventBus.getDefault().post(userBean);
            EventBus.getDefault().post(new CompanyRefreshBean());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorBean errorBean) {
        // Shown with the application context rather than this activity.
        UIUtil.showToast(MyApplication.getMyApplicationContext(), "加载失败，请稍候重试");
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean bean) {
        initDate();
        UserModuleMgr.getInstance().getConfig();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Required because luncherIntent reads getIntent() rather than its parameter; without it
        // the original launch URI would be handled again.
        setIntent(intent);
        //是否推送跳转
        pushIntentJump(intent);
        luncherIntent(intent);
    }


    /**
     * 其他初始化数据
     */
    private void initDate() {
    }

    /**
     * The parameter is only checked for null; the URI comes from getIntent().
     */
    private void luncherIntent(Intent intent) {
        if (intent == null) return;

        MyLog.e("onNewIntent");
        try {

            Uri uri = getIntent().getData();
            if (uri != null) {

                String key = uri.getQueryParameter("key");
                String value = uri.getQueryParameter("value");
                MyLog.e("key---->  " + key);
                MyLog.e("value---->  " + value);
                // Example: a URI with key=page and value=X calls doJumpByPushBean with type "X"
                // and no URL or bean; key=wap opens the value as a web page only if
                // BaseApi.isOwnPage accepts it; any other key does nothing.
                if ("wap".equals(key) && BaseApi.isOwnPage(value)) {
                    UIUtil.jumpJsWeb(this, value);
                } else if ("page".equals(key)) {
                    BumuPushManger.getInstance().doJumpByPushBean(this, value, null, null);
                }
            }
        } catch (Exception o) {
            o.printStackTrace();
        }
    }

}
