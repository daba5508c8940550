/*
 * Launch screen that shows three guide pages on the first run of the current version code.
 * Otherwise it shows the splash layout and, after a delay, an optional promotional image with a
 * skip countdown. A single Handler message with what 1 drives the timing: its first arrival loads
 * the ad from the startPage resource cache, and later arrivals tick the countdown once a second.
 * The exits (jumpManiActivity, back, the ad tap) choose between NewMainActivity and
 * GestureVaildPwdActivity using jumpFlag and isSettingHandPwd. Both flags are updated by the
 * EventBus answer to the password query that initData sends. initData also rebuilds the city table
 * from the bundled city_data asset on a pool thread.
 */
package com.dorrofen.arya.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.resource.ResourceBean;
import com.dorrofen.arya.resource.ResourceMgr;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.publiv.GestureVaildPwdActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckHasPwdResponse;
import com.dorrofen.arya.utils.ReadAssets;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.device.DeviceUtils;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.CirclePageIndicator;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.contact.ThreadPoolUtils;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.moudle.CityBean;
import com.dorrofen.db.moudle.CitySelectBean;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends NewBaseActivity {
    private static final String TAG = "WelcomeActivity";
    //传递欢迎页广告的url
    public static final String WELCOME_ADS = "welcome_ads";
    private AutoViewPagerAdapter madapter;
    /**
     * Replaced in initView2 by the three guide pages from getViewPagerData.
     */
    private List<View> viewPagerData = new ArrayList<>();
    private ViewPager viewPager;
    private CirclePageIndicator mIndicator;
    /**
     * Seconds on the skip countdown. The handler shows 5 down to 1, leaves when the value reaches
     * 0, and decrements once more after that.
     */
    private int jumpTime = 5;
    /**
     * Set by setWelcomePic once an ad is chosen. Until then, each what-1 message retries loading
     * the ad instead of counting down.
     */
    private boolean showAds = false;
    private TextView tvCountdown;//倒计时
    private TextView jumpOver;
    private RelativeLayout iconWelcomeRelative;

    /**
     * Filled only from the password query response. While it is false, isVaildGesture goes to the
     * main page even for a user with a stored gesture.
     */
    private boolean isSettingHandPwd = false; //是否设置手势密码
    /**
     * "1" routes exits through isVaildGesture and "0" goes straight to the main page. It starts as
     * "1", so exits taken before the query answers still pass through the gesture check.
     */
    private String jumpFlag = "1"; //默认跳转
    private boolean isFirstIntoPage = true; //是否第一次进入引导页
    private boolean isClickAds = false; //点击广告页
    private View welcomeViewPager;
    private View welcomeRelative;
    private ImageView welcomeImg;
    /**
     * Set from the chosen resource's URL. An ad tap navigates nowhere while it is empty.
     */
    private String adsUrl; //点击广告页的连接

    /**
     * Also does window and event setup: it sets fullscreen, registers with EventBus (guarded so a
     * repeat call does not register twice), and enables analytics encryption before the first
     * event is logged.
     */
    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uMengFun();//初始化友盟
        //统计欢迎页事件
        UmengManger.getInstance().onEvent("TAB_MODULE_EVENT", "tab_module_welcome");
        return R.layout.activity_welcome;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending what-1 messages and the delayed Runnable, so no countdown tick or
        // navigation fires after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        initView2();
        //判断页面是否是首次安装，是的话显示viewpage,否则直接显示启动页
        if (SimplePreference.getPreference(this).getInt("welcome_first_flag", 0) != BumuCenterMgr.getCurrentCode(this)) {
            isFirstIntoPage = true;
            welcomeViewPager.setVisibility(View.VISIBLE);//显示引导页
            jumpOver.setVisibility(View.VISIBLE);
            welcomeRelative.setVisibility(View.GONE);
        } else {
            isFirstIntoPage = false;
            welcomeViewPager.setVisibility(View.GONE);//隐藏引导页
            jumpOver.setVisibility(View.GONE);
            welcomeRelative.setVisibility(View.VISIBLE);
            // Only the splash branch starts the timer. The guide branch waits for back().
            startTiming();
        }
    }

    private void startTiming() {
        //延迟启动
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyLog.e("执行延时");
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message, 1500);
            }
        }, 1500);
    }

    /**
     * 初始化控件
     */
    protected void initView2() {
        // The splash icon stays visible and the ad image hidden until setWelcomePic picks an ad.
        welcomeViewPager = findViewById(R.id.welcome_view_pager_relative);
        welcomeRelative = findViewById(R.id.welcome_relative);
        welcomeImg = (ImageView) findViewById(R.id.welcome_img);
        iconWelcomeRelative = (RelativeLayout) findViewById(R.id.icon_welcome_relative);
        iconWelcomeRelative.setVisibility(View.VISIBLE);
        welcomeImg.setVisibility(View.GONE);
        welcomeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickAds = true;
                // A tap without a URL does nothing except leave isClickAds set.
                if (!TextUtils.isEmpty(adsUrl)) {
                    //跳转手势密码
                    if (jumpFlag.equals("1")) {
                        isVaildGesture();
                    } else {
                        jumpMainActivity();
                        finish();
                        handler.removeMessages(1);
                    }
                }
            }
        });
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        tvCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpManiActivity();
            }
        });
        // Kept invisible until an ad is shown, so the skip text cannot be tapped during the plain
        // splash.
        tvCountdown.setVisibility(View.INVISIBLE);

        viewPager = (ViewPager) findViewById(R.id.welcome_pager_view);
        madapter = new AutoViewPagerAdapter();
        viewPagerData = getViewPagerData();
        madapter.setDatas(viewPagerData);
        viewPager.setAdapter(madapter);
        jumpOver = (TextView) findViewById(R.id.jump_over);
        jumpOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        mIndicator = (CirclePageIndicator) findViewById(R.id.welcome_indicator);
        mIndicator.setViewPager(viewPager);
        mIndicator.hideEndIndex(true);
        mIndicator.setMargin(6);
    }

    /**
     * isFirstIntoPage starts as true, so the password query runs only when initView has already
     * taken the splash branch. Its answer arrives in onEventMainThread.
     */
    @Override
    protected void initData() {
        //入库城市数据及设备信息
        insertDevices();
        //如果不是首次进入页面则当前登录保存登录状态时加载用户的手势密码，并保存在系统中
        if (!isFirstIntoPage) {
            //查询
            WageModuleMgr.getInstance().hasPassword();
        }
        //加载加载页面数据
        UserModuleMgr.getInstance().getOnloadParam();
        //加载常量配置类参数
        UserModuleMgr.getInstance().getConfig();
    }

    private void uMengFun() {
        //启动友盟相关的数据加密
        UmengManger.getInstance().setEnableEncrypt(true);
    }

    /**
     * Handles only what 1. Trace with jumpTime 5: the ad-loading arrival shows "5", then 4, 3, 2
     * and 1 follow at one-second steps, and the sixth arrival sees 0 and leaves the screen.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int woi = msg.what;
            if (woi == 1) {
                //判断是否显示了广告页，如果没有显示则设置广告图片
                if (!showAds && !isFinishing()) {
                    MyLog.e("设置资源图片");
                    setWelcomePic();
                }

                // Checked again after setWelcomePic, so the same message that loads the ad also
                // shows the first count.
                if (showAds) {
                    String countTxt = String.format("%s 跳过", jumpTime);
                    MyLog.e(countTxt);
                    if (jumpTime > 0) {
                        tvCountdown.setText(countTxt);
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1 * 1000);
                    } else {
                        //跳转主页面
                        jumpManiActivity();
                    }
                    // Decremented after the check, so the value shown is always the one before the
                    // decrement.
                    jumpTime--;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 数据库添加数据
     */
    private void insertDevices() {
        // Runs on the shared thread pool. It clears the city table, parses the city_data asset
        // with Gson into a nested list, flattens it with addCity and inserts the result. Any
        // exception, such as a missing asset or bad JSON, is printed and swallowed, so startup
        // carries on.
        ThreadPoolUtils.execute(() -> {
            try {
                //存储城市列表到数据库
                CityDbManger.getInstance().deleteAll();
                String str2 = new ReadAssets().readAssetsData(WelcomeActivity.this, "city_data");
                List<CitySelectBean> citySelectBeans = new Gson().fromJson(str2, new TypeToken<List<CitySelectBean>>() {
                }.getType());
                List<CityBean> cityBeans = new ArrayList<>();
                addCity(citySelectBeans, cityBeans);
                CityDbManger.getInstance().insert(cityBeans);
                /*
                 * 要获取手机的IMEI要取得Android.permission.READ_PHONE_STATE的权限，
                 * 不过程序还没启动好是无法判定权限有没开启的，而下面这个方法肯定会抛Security的Exception，程序直接就FC掉了。
                 */
                if (MyPermissionUtils.getInstance().checkPermissionUtil(Manifest.permission.READ_PHONE_STATE)) {
                    DeviceUtils.settingDeviceId();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        });
    }

    /**
     * 添加城市
     *
     * @param citySelectBeans
     * @param cityBeans
     */
    private void addCity(List<CitySelectBean> citySelectBeans, List<CityBean> cityBeans) {
        // Depth-first flattening in pre-order: each node is appended before its childList, and the
        // parent link survives only through pId. Example: a province with two cities yields
        // [province, city1, city2]. A null or empty list ends the recursion.
        if (citySelectBeans != null && citySelectBeans.size() > 0) {
            for (CitySelectBean list : citySelectBeans) {
                CityBean cityBean = new CityBean();
                cityBean.setId(list.id);
                cityBean.setName(list.name);
                cityBean.setSname(list.sname);
                cityBean.setHot(list.hot);
                cityBean.setSpelling(list.spelling);
                cityBean.setLevel(list.level);
                cityBean.setPId(list.pId);
                cityBeans.add(cityBean);
                List<CitySelectBean> childList = list.childList;
                addCity(childList, cityBeans);
            }
        }
    }


    private List<View> getViewPagerData() {
        List<View> views = new ArrayList<>();
        // All three pages come from the same layout and differ only in image and button
        // visibility.
        View view = getLayoutInflater().inflate(R.layout.fragment_welcome, null);
        ((ImageView) view.findViewById(R.id.frwelcome_img)).setImageResource(R.drawable.guide1);
        view.findViewById(R.id.frwelcome_but).setVisibility(View.INVISIBLE);

        View view1 = getLayoutInflater().inflate(R.layout.fragment_welcome, null);
        ((ImageView) view1.findViewById(R.id.frwelcome_img)).setImageResource(R.drawable.guide2);
        view1.findViewById(R.id.frwelcome_but).setVisibility(View.INVISIBLE);

        View view2 = getLayoutInflater().inflate(R.layout.fragment_welcome, null);
        ImageView img = (ImageView) view2.findViewById(R.id.frwelcome_img);
        img.setImageResource(R.drawable.guide3);
        view2.findViewById(R.id.frwelcome_but).setVisibility(View.INVISIBLE);
        // Only the last page shows the button. A tap on its image finishes the guide through
        // back().
        view2.findViewById(R.id.frwelcome_but).setVisibility(View.VISIBLE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        views.add(view);
        views.add(view1);
        views.add(view2);
        return views;
    }

    private void back() {
        //更新预装版本
        int v = BumuCenterMgr.getCurrentCode(this);
        SimplePreference.getPreference(this).saveInt("welcome_first_flag", v);
        //欢迎页结束后进入主界面
        Intent intent = new Intent(this, NewMainActivity.class);
        //跳转手势密码
        if (jumpFlag.equals("1")) {
            isVaildGesture();
        } else {
            startActivity(intent);
            finish();
            handler.removeMessages(1);
        }
    }

    private void setWelcomePic() {
        try {
            List<ResourceBean> resourceBeanList = ResourceMgr.getInstance().getCache("startPage");
            // A missing cache, an empty list or no image view ends the splash at once without an
            // ad.
            if (resourceBeanList == null || resourceBeanList.isEmpty() || welcomeImg == null) {
                jumpManiActivity();
                return;
            }
            ResourceBean mItem = null;
            // The second entry wins when it exists and is effective, and the first is used
            // otherwise. Example: [A effective, B not effective] picks A, while [A effective, B
            // effective] picks B.
            if (resourceBeanList != null && resourceBeanList.size() > 1) {
                ResourceBean item = resourceBeanList.get(1);
                if (item != null && item.isEffect()) {
                    mItem = item;
                } else {
                    mItem = null;
                }
            }
            if (mItem == null) {
                mItem = resourceBeanList.get(0);
            }
            // The chosen entry still needs an icon and effective status, or the splash ends
            // without an ad.
            if (mItem == null || TextUtils.isEmpty(mItem.getIcon()) || !mItem.isEffect()) {
                jumpManiActivity();
                return;
            }
            // Setting this lets the calling handler message go on to start the countdown.
            showAds = true;
            tvCountdown.setVisibility(View.VISIBLE);
            adsUrl = mItem.getUrl();
            welcomeImg.setVisibility(View.VISIBLE);
            iconWelcomeRelative.setVisibility(View.GONE);
            welcomeImg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            ImageLoaderProxy.getInstance().displayImage(this, mItem.getIcon(), welcomeImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转主页面
     */
    private void jumpManiActivity() {
        // Cancels the countdown first. On its direct path it never attaches the ad URL; with
        // jumpFlag "1" it defers to isVaildGesture, which may attach it.
        handler.removeMessages(1);
        Intent intent1 = new Intent(this, NewMainActivity.class);
        //跳转手势密码
        if (jumpFlag.equals("1")) {
            isVaildGesture();
        } else {
            startActivity(intent1);
            finish();
        }
    }

    /**
     * 验证手势密码
     *
     * @return
     */
    private boolean isVaildGesture() {
        // Returns true only when it opens GestureVaildPwdActivity. That happens when the user is
        // logged in, has a stored gesture, the server reported a gesture (isSettingHandPwd), and
        // MyApplication reports the gesture as not yet validated. Every other case goes to the
        // main page and returns false.
        UserManger um = UserManger.getInstance();
        if (um == null || !um.isLogin()) {
            //如果不是登录状态则将值置为false
            jumpMainActivity();
            return false;
        } else {

            // 1.判断是否有设置密码，没有则直接跳转首页
            UserBean user = um.getCurrentUser();
            if (user == null || StringUtil.isBlank(user.getGesturePd())) {
                jumpMainActivity();
                return false;
            }
            // 2.如果已经设置了密码，则判断是否是有效
            if (isSettingHandPwd) {
                boolean b = MyApplication.isIsGettureVaild();
                if (!b) {
                    Intent intent = new Intent(this, GestureVaildPwdActivity.class);
                    if (isClickAds) {
                        intent.putExtra(WELCOME_ADS, adsUrl);
                    }
                    startActivity(intent);
                    finish();
                    handler.removeMessages(1);
                    return true;
                } else {
                    jumpMainActivity();
                    return false;
                }
            } else {
                jumpMainActivity();
                return false;
            }
        }
    }

    /**
     * 跳转主页面
     */
    private void jumpMainActivity() {
        // Attaches the ad URL only after an ad tap, then cancels the timer and closes the welcome
        // screen.
        handler.removeMessages(1);
        Intent intent = new Intent(this, NewMainActivity.class);
        if (isClickAds) {
            intent.putExtra(WELCOME_ADS, adsUrl);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 查询是否设置手势密码的结果
     *
     * @param response
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckHasPwdResponse response) {
        // Receives the answer to the hasPassword query sent from initData.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(this, response)) {
            return;
        }
        // A code other than "1000" or a missing result leaves jumpFlag and isSettingHandPwd at
        // their defaults or at earlier values.
        if (response == null || response == null || !"1000".equals(response.code) || response.getResult() == null) {
            return;
        } else {
            // A hasGesture of 1 routes later exits through the gesture check. Any other value
            // sends them straight to the main page.
            if (response.getResult().getHasGesture() == 1) {
                isSettingHandPwd = true;
                jumpFlag = "1";
            } else {
                isSettingHandPwd = false;
                jumpFlag = "0";
            }
        }
    }

    /**
     * The pages are the prebuilt guide views themselves. instantiateItem adds the stored View and
     * returns it, isViewFromObject compares by identity, and destroyItem only detaches the view so
     * the same object is reused when the page comes back.
     */
    class AutoViewPagerAdapter extends PagerAdapter {
        private List<View> datas = new ArrayList<>();

        public void setDatas(List<View> datas) {
            // Copies the views into the adapter's own list. Null or empty input leaves zero pages.
            this.datas.clear();
            if (datas != null && datas.size() > 0) {
                this.datas.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = datas.get(position);
            container.addView(view);
            return view;
        }

    }
}
