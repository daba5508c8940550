package com.dorrofen.base.mgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.data.SimplePreference;

/**
 * App and device facts sent with requests (version, channel, device ids) and the server-provided
 * defaults saved by the online-parameter request.
 */
public class BumuCenterMgr {

    /**
     * Platform code sent in the device block of requests; 1 is Android, as in the device_type
     * header.
     */
    private static final String PLATFORM_ANDROID = "1";

    /**
     * Used until the online parameters have been fetched.
     */
    private static final String DEFAULT_CONTACT_PHONE = "10000000000";
    private static final String DEFAULT_SHARE_URL = "http://share.example/app";

    /**
     * versionName of the installed app, or "" if it cannot be read.
     */
    public static String getCurrentVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can be null when the manifest sets none, and both cases give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of the installed app, or 0 if it cannot be read.
     */
    public static int getCurrentCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Null means the package could not be found; the callers turn it into "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Distribution channel from the UMENG_CHANNEL meta-data of the manifest, or "" when none is
     * set.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // get() rather than getString(): a purely numeric meta-data value is stored as an
                // Integer, and toString covers both.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The phone's IMEI, or "" when it cannot be read (no READ_PHONE_STATE permission, no
     * telephony, or a system that no longer gives it out).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // Devices without telephony can return null here.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // This throws SecurityException without READ_PHONE_STATE, and for ordinary apps on
                // Android 10 and later; the catch turns it into "".
                String imei = tm.getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The device id saved by DeviceUtils.settingDeviceId under "sp_devices_id", or "" before it
     * has been set.
     */
    public static String getDeviceID(Context context) {
        // "" marks a device id that has not been saved yet.
        return SimplePreference.getPreference(context).getString("sp_devices_id", "");
    }

    public static String getPlatform() {
        return PLATFORM_ANDROID;
    }

    /**
     * Customer-service phone from the online parameters ("default_kefu_phone").
     */
    public static String getContactPhoneDefault() {
        // Read on every call, so a value stored by the online-parameter request applies at once.
        // This needs getApplication() to be set already.
        return SimplePreference.getPreference(BaseApplication.getApplication()).getString("default_kefu_phone", DEFAULT_CONTACT_PHONE);
    }

    /**
     * Default share link from the online parameters ("default_share_url").
     */
    public static String getShareDefaultUrl() {
        return SimplePreference.getPreference(BaseApplication.getApplication()).getString("default_share_url", DEFAULT_SHARE_URL);
    }
}
