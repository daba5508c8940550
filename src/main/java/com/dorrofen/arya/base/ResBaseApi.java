/*
 * Holds format templates for resource-list requests, a per-instance parameter map, the shared HTTP
 * manager and this service's success code.
 */
package com.dorrofen.arya.base;

import android.content.Context;

import com.dorrofen.arya.http.OkHttpManager;

import java.util.HashMap;

public class ResBaseApi {

    /**
     * Five %s slots in order: base address, positions, version, channel and app code;
     * RES_SIGNACTIVITY fixes the positions and takes four.
     */
    public static String RES_HOME = "%sv7/private/cms/getResourceList?positions=%s&appVersion=v%s&channel=%s&appCode=%s&model=model1";

    public static String RES_SIGNACTIVITY = "%sv7/private/cms/getResourceList?positions=signactivity&appVersion=v%s&channel=%s&appCode=%s&model=model1";

    public HashMap<String, Object> param = new HashMap<String, Object>();
    public OkHttpManager mHttpManager;
    public static String APPCORE = "wallet_android";
    public static final String CODE_SUCCESS = "0000";

    public ResBaseApi(Context context) {
        mHttpManager = OkHttpManager.getInstance();
    }

}
