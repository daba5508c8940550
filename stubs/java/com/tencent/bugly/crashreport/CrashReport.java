// Stand-in for Tencent Bugly's CrashReport (see com.tencent.bugly.Bugly): a caught exception is logged, not uploaded.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
