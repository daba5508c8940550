// Stand-in for Aliyun's real-person verification SDK RPSDK (not served by Maven Central): initialize only keeps the context; no verification service is reachable, so nothing is ever verified.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
