// Stand-in for the Umeng Push SDK (not served by Maven Central in the API the app calls): the service that receives a push; the message JSON is in the intent extra "body".
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {
    /** Intent extra holding the push message as a JSON string. */
    public static final String EXTRA_BODY = "body";

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
