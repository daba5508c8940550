/*
 * Fetches the ad list for an optional district through the inherited HTTP manager. It always
 * answers by posting an AdListResponse on the default EventBus, so subscribers get an event on
 * success, on parse failure and on network failure alike. The raw JSON is cached in preferences
 * only when it parsed.
 */
package com.dorrofen.arya.ui.fragment.home.api;

import android.content.Context;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.fragment.home.bean.AdListResponse;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class OneKeyEntryApi extends BaseApi {
    public static final String LOG_TAG = "OneKeyEntryApi";

    public OneKeyEntryApi(Context ctx){
        super(ctx);
    }

    public void getAdsList(String districtId) {
        String url = URL+"api/v2/ads/list";
        // param is inherited and reused across calls, so it is cleared first to drop the previous
        // request's keys.
        param.clear();
        // A null or empty districtId leaves district_id out entirely instead of sending an empty
        // value.
        if(!StringUtil.isEmpty(districtId)) {
            param.put("district_id", districtId);
        }
        param.put("device_type", BumuCenterMgr.getPlatform());

        mHttpManager.doGetRequest(url, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                AdListResponse response = null;
                if(!StringUtil.isEmpty(result)) {
                    try {
                        response = new Gson().fromJson(result, AdListResponse.class);
                        // Reached only if fromJson did not throw, so the cache never holds text
                        // that failed to parse. A failed save is ignored and the event is still
                        // posted.
                        try {
                            SimplePreference.getPreference(MyApplication.getAppContext()).saveString("sp_ad_banner_STR", result);
                        }catch (Exception e){

                        }
                    }catch (Exception e){

                    }
                }

                // An empty body or a parse exception leaves response null; an empty instance is
                // posted instead, so subscribers never receive null.
                if(response == null) {
                    response = new AdListResponse();
                }

                //返回结果
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String content, Throwable error) {
                AdListResponse response = new AdListResponse();

                //返回结果
                EventBus.getDefault().post(response);
            }
        });

    }
}
