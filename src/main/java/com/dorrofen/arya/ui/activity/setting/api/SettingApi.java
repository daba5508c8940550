/*
 * Wraps the settings endpoints. The constructor lets BaseApi build retrofit for the given base URL
 * and creates a SettingApiServer from it. needVerityIdCard hands the service's Observable to
 * RxJavaUtils together with the caller's observer.
 */
package com.dorrofen.arya.ui.activity.setting.api;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.NeedVerityIdCardResponse;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

/**
 * 设置相关请求
 */

public class SettingApi extends BaseApi {

    SettingApiServer server;

    public SettingApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(SettingApiServer.class);
    }

    /**
     * Builds a new instance, and so a new retrofit service, on every call; nothing is reused
     * between requests.
     */
    public static SettingApi getInstance(String url) {
        return new SettingApi(url);
    }

    public void needVerityIdCard(AbsObserver observer) {
        Observable<CommonResult<NeedVerityIdCardResponse>> result = server.needVerityIdCard();
        RxJavaUtils.getInstense().toSubscribeOriginal(result, observer);
    }
}
