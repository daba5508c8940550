package com.dorrofen.arya.widget.cachewebviewlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetworkUtils {

    /**
     * Whether the device has an active network connection (needs ACCESS_NETWORK_STATE).
     */
    public static boolean isConnected(Context context) {
        // The service comes from the application context rather than the caller's context.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null; a network still connecting is also false.
        return info != null && info.isConnected();
    }
}
