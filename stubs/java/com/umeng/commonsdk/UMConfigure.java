// Stand-in for Umeng common (the served SDK sends statistics to Umeng's servers, which can't be reached here):
// keeps the configuration it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean encryptEnabled;
    public static boolean logEnabled;
    public static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        // Only this flag is set; deviceType and pushSecret are dropped.
        initialized = true;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
