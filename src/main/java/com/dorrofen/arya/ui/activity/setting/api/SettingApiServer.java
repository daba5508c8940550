/*
 * Retrofit service declaring one POST with no body, whose reply is a CommonResult wrapping
 * NeedVerityIdCardResponse; SettingApi calls it.
 */
package com.dorrofen.arya.ui.activity.setting.api;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.NeedVerityIdCardResponse;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * 设置相关服务器api网络请求对应
 */

public interface SettingApiServer {

    @POST("api/user/info/phone/change/card/need")
    Observable<CommonResult<NeedVerityIdCardResponse>> needVerityIdCard();
}
