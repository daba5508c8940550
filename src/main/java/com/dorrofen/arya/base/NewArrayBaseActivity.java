package com.dorrofen.arya.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.StatusBarUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.wallet.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the screens of a multi-step flow (pay password, bank card, recharge ...): same set-up
 * as NewBaseActivity, plus its own list of activities so that the last step can close the whole
 * flow with finishAll. Subclasses add and remove themselves.
 */
public abstract class NewArrayBaseActivity extends FragmentActivity {

    /**
     * Activities of the running flow; filled only by addActivity and emptied only by
     * removeActivity.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // Duplicates are allowed. remove takes out one entry per call.
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every listed activity that is not finishing yet; each leaves the list in its own
     * onDestroy through removeActivity.
     */
    public static void finishAll() {
        // finish only schedules destruction, so removeActivity runs later and the list does not
        // change during this loop.
        for (Activity activity : activityList) {
            // Activities already finishing are skipped, so finish is not asked twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BumuPushManger.getInstance().handleActivityStart(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_page_bg), 80);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs before setContentView, so initPermission must not touch views.
            initPermission();
        }
        // The layout must be set before initView so that views can be found.
        setContentView(getLayoutId());
        UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_all_activity");
        initView();
        // init runs after initView, so a subclass can fill views there from its intent. initData
        // runs last.
        init();

        // Like NewBaseActivity: without a network only a toast is shown and initData is skipped.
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

    protected void initPermission() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pausing closes any open keyboard, so it does not stay over the next screen.
        hideSoftKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * getCurrentFocus can be null when nothing has focus; the catch swallows that failure.
     */
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
