// Stand-in for Tencent Bugly (the served crashreport_upgrade 1.4.2 fails the JVM's bytecode verifier and reports to
// Tencent's servers, which can't be reached here): init only records that crash reporting was started.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static String appId;
    public static boolean developmentDevice;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
    }
}
