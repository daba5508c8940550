/*
 * Sets up the app process: share platform keys in the constructor, MultiDex in attachBaseContext,
 * then crash reporting, database, sharing, API environment, caches, a notification channel and
 * analytics with push in onCreate. onCreate also stores this instance and its application context
 * in static fields, so the static getters return null until it has run. The process-wide flag
 * isGettureVaild is shared state read and written through its static accessors.
 */
package com.dorrofen.arya;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.MvpBaseApi;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.lru.LRUCache;
import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends BaseApplication {
    /**
     * Assigned in onCreate; any static getter called before that returns null.
     */
    public static MyApplication instances;
    public static Context applicationContext; // 程序上下文环境

    public MyApplication() {
        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // QQ android
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private static boolean isGettureVaild;

    public static boolean isIsGettureVaild() {
        return isGettureVaild;
    }

    public static void setIsGettureVaild(boolean isGettureVaild) {
        MyApplication.isGettureVaild = isGettureVaild;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initBugly();
        // Hands this Application to the database library before the user lookup below reads from
        // UserDbManger.
        initApplication();
        instances = this;
        applicationContext = getApplicationContext();
        //初始化分享
        Config.DEBUG = false;
        UMShareAPI.get(this);
        //关闭umeng日志并启用加密
        UmengManger.getInstance().setEnableEncrypt(true);
        UmengManger.getInstance().setUmengLog(false);
        initUrl();
        LRUCache.init(1000);
        //初始化的时候查询一下本地数据库当中的数据的用户信息
        UserCacheUtils.set("user_bean_key", UserDbManger.getInstance().select());
        // Notification channels exist only from Android O, which matches the @TargetApi on
        // createNotificationChannel; older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("com.dorrofen.wallet", "系统通知", NotificationManager.IMPORTANCE_LOW);
        }
        initUmeng();
    }

    private void initUrl() {
         BaseApi.devOrProduction(false);
        MvpBaseApi.devOrProduction(false);
    }

    private void initBugly() {
        Bugly.setIsDevelopmentDevice(getApplication(), false);
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // A null sound keeps notifications on this channel silent, on top of the low importance
        // passed in.
        channel.setSound(null, null);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can load during the
        // initialisation there.
        MultiDex.install(this);
    }

    private void initApplication() {
        DbLibApplication.setApplication(this);
    }

    public void initUmeng(){
        // Umeng's common init runs before push is started through BumuPushManger.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        BumuPushManger.getInstance().startPush(this);
    }

    public static MyApplication getInstances() {
        return instances;
    }

    /**
     * Returns the same object as getInstances, typed as MyApplication rather than Context.
     */
    public static MyApplication getAppContext() {
        return instances;
    }

    public static Context getMyApplicationContext() {
        return applicationContext;
    }
}
