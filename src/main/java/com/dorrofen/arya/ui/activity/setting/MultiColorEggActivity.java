package com.dorrofen.arya.ui.activity.setting;

import android.app.Activity;
import android.os.Build;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

/**
 * Hidden 彩蛋 page, opened by tapping the blank right side of the Settings title ten times. It
 * shows the build and device data support needs when tracing a problem (version, channel, device
 * id, push token, user id, the service hosts in use, phone model and OS); the text is selectable so
 * it can be copied.
 */
public class MultiColorEggActivity extends NewBaseActivity {

    private Activity mActivity;
    private TitleBar mTitle;
    private TextView mInfoTv;

    @Override
    protected int getLayoutId() {
        // Set before the layout id is returned, so mActivity is ready when initView passes it to
        // the title bar.
        mActivity = this;
        return R.layout.activity_multi_color_egg;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("彩蛋");
        mTitle.setLeftClickFinish(mActivity);
        mInfoTv = (TextView) findViewById(R.id.egg_info_tv);
    }

    @Override
    protected void init() {
        super.init();
        // Only local data is shown, so it is filled here, where it does not depend on the network
        // check that guards initData.
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        // "" when no device id has been stored yet.
        String deviceId = SimplePreference.getPreference(mActivity).getString("sp_devices_id", "");
        StringBuilder sb = new StringBuilder();
        // Shows the version name with the version code in brackets.
        sb.append("版本：").append(BumuCenterMgr.getCurrentVersion(mActivity))
                .append(" (").append(BumuCenterMgr.getCurrentCode(mActivity)).append(")\n");
        sb.append("渠道：").append(BumuCenterMgr.getChannel(mActivity)).append("\n");
        sb.append("设备ID：").append(deviceId).append("\n");
        // StringBuilder.append writes "null" for a null value, so a missing token appears as null.
        sb.append("推送Token：").append(BumuPushManger.getInstance().getDeviceToken()).append("\n");
        // "未登录" stands in for the user id when no user is cached.
        sb.append("用户ID：").append(user != null ? user.getUserId() : "未登录").append("\n");
        sb.append("\n");
        // The hosts this build is actually using, so support can tell which environment a report
        // comes from.
        sb.append("URL：").append(BaseApi.URL).append("\n");
        sb.append("URL_BLUEKU：").append(BaseApi.URL_BLUEKU).append("\n");
        sb.append("URL_PAY：").append(BaseApi.URL_PAY).append("\n");
        sb.append("URL_PLATFORM_PAY：").append(BaseApi.URL_PLATFORM_PAY).append("\n");
        sb.append("URL_RES：").append(BaseApi.URL_RES).append("\n");
        sb.append("\n");
        sb.append("机型：").append(Build.BRAND).append(" ").append(Build.MODEL).append("\n");
        sb.append("系统：Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")");
        mInfoTv.setText(sb.toString());
    }

    @Override
    protected void initData() {
        // Nothing to load from the server; everything shown is filled in init.
    }
}
