// Stand-in for Umeng analytics (its events go to Umeng's servers, which can't be reached here): events are logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    /**
     * Empty here; Umeng records a page session from each onResume/onPause pair.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d("MobclickAgent", eventId + ": " + label);
    }
}
