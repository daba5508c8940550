/*
 * Base screen for FragmentActivity subclasses that fixes the startup order. The order is push
 * handling, status bar colour, then the permission hook on Android 6.0+, then the layout and an
 * analytics event. After that come initView, initAdapter and init, and last initData, which runs
 * only when the network is up. A static activity list lets finishAll close screens together. On
 * pause, analytics is paused and the soft keyboard is hidden.
 */
package com.dorrofen.arya.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.ui.activity.WelcomeActivity;
import com.dorrofen.arya.ui.activity.overtime.OvertimeActivity;
import com.dorrofen.arya.ui.activity.wage.WageActivity;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.StatusBarUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.wallet.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class NewBaseActivity extends FragmentActivity {
    protected Context mContext;
    /**
     * Static list shared by all subclasses; onCreate does not add to it, but onDestroy removes
     * from it, so only activities passed to addActivity are tracked.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivtiy(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes each tracked activity that is not already finishing; entries leave the list later
     * through onDestroy, not during this loop.
     */
    public static void finishAll() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BumuPushManger.getInstance().handleActivityStart(this);
        // The welcome screen keeps its status bar as is; wage and overtime screens get the theme
        // colour with 0 as the last argument, all others the page background with 80.
        if (!(this instanceof WelcomeActivity)){
            if (this instanceof WageActivity || this instanceof OvertimeActivity) {
                StatusBarUtil.setColor(this, getResources().getColor(R.color.common_color_theme_1), 0);
            } else {
                StatusBarUtil.setColor(this, getResources().getColor(R.color.common_page_bg), 80);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }
        setContentView(getLayoutId());
        UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_all_activity");
        initView();
        initAdapter();
        init();

        // Offline, initData is skipped and only a toast is shown, while the views are still set
        // up.
        if (NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            initData();
        } else {
            UIUtil.showToast(MyApplication.getInstances(), "网络连接不可用");
        }

    }

    protected void init() {
    }

    protected abstract void initData();

    protected abstract void initView();

    protected void initAdapter() {
    }

    protected void initPermission() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        hideSoftKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();


        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivtiy(this);
    }

    /**
     * getCurrentFocus() returns null when no view has focus; the resulting exception is caught and
     * ignored.
     */
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

}
