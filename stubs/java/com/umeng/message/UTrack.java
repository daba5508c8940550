// Stand-in for the Umeng Push SDK (not served by Maven Central in the API the app calls): message statistics, which only Umeng's servers record.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        // Click statistics are reported to Umeng's servers by the real SDK; there is no server
        // here and nothing is kept locally.
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
