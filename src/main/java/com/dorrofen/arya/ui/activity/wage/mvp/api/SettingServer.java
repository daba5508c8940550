/*
 * Declares the wallet HTTP endpoints as a Retrofit interface, whose proxy SettingApi builds and
 * subscribes to. Every method returns an Observable of CommonResult; the close and set-default
 * calls use a raw CommonResult with no declared body type.
 */
package com.dorrofen.arya.ui.activity.wage.mvp.api;

import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletAccountListResponse;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.request.WageClosePwdResult;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.MvpWalletCheckHasPwdResponse;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.WalletUserInfoResponse;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SettingServer {
    @GET("api/wallet/password/check/has/password")
    Observable<CommonResult<MvpWalletCheckHasPwdResponse>> getWagePwdStatus();

    //关闭手势密码
    @POST("api/wallet/password/open/gesturePwd")
    Observable<CommonResult> closeWagePwd(@Body WageClosePwdResult wageClosePwdResult);

    //获取wallet信息
    @GET("api/wallet/query/info")
    Observable<CommonResult<WalletUserInfoResponse>> getWalletInfo();

    //获取wallet 列表
    @POST("api/wallet/get/list")
    Observable<CommonResult<List<WalletAccountListResponse>>> getWalletAccountList();

    //设置默认wallet
    @GET("api/wallet/set/main")
    Observable<CommonResult> setDefaultWalletAccount(@Query("wallet_id")String wallet_id);
}
