package com.dorrofen.base.utils.log;

import android.util.Log;

/**
 * App log. Output goes to android.util.Log at error level while logging is on; MvpBaseApi turns it
 * on for the test environment and off for production.
 */
public class MyLog {

    private static final String TAG = "MyLog";

    private static boolean isDebug = true;

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg == null ? "null" : msg);
        }
    }
}
