// Stand-in for Umeng common's MLog (see com.umeng.commonsdk.UMConfigure): logs to logcat.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {

    public static void e(String message) {
        Log.e("MLog", message);
    }
}
