/*
 * Declares the Retrofit interface for the home screen's wallet, salary-advance, visitor and CMS
 * endpoints, each returning an RxJava Observable that HomeApi subscribes to. Paths are relative,
 * so they resolve against the base URL the Retrofit instance was built with. Most responses are
 * typed as CommonResult of a bean. getResourceList returns the body as a plain String, and
 * getVisitorMerge uses a raw CommonResult with no data type.
 */
package com.dorrofen.arya.ui.fragment.home.api;

import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.fragment.home.api.request.VisitorMergeRequest;
import com.dorrofen.arya.ui.fragment.home.api.response.MvpVisitorAskResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.MvpWalletQueryBalanceResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.WalletAccountWarnResponse;
import com.dorrofen.arya.ui.fragment.home.bean.HomePageAuthorityResult;
import com.dorrofen.arya.ui.fragment.home.bean.RealUserInfoBean;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeServer {

    @GET("api/wallet/query/balance")
    Observable<CommonResult<MvpWalletQueryBalanceResponse>> getBalance();

    @GET("api/v1/advancesalary/auth/query")
    Observable<CommonResult<MvpAdvanceSalaryUserAuthResponse>> authorizationQuery();

    @POST("visitor/util/ask")
    Observable<CommonResult<MvpVisitorAskResponse>> ifExistOfflineSignData();

    /**
     * Each argument becomes a query parameter of the same name, and Retrofit leaves out any
     * parameter passed as null.
     */
    @GET("v7/private/cms/getResourceList")
    Observable<String> getResourceList(@Query("positions") String positions, @Query("appVersion") String appVersion,
                                              @Query("channel") String channel, @Query("appCode") String appCode, @Query("model") String model);

    @POST("api/wallet/warn/set/main")
    Observable<CommonResult<WalletAccountWarnResponse>> getWalletAccountWarn();

    /**
     * The request object is serialized into the POST body by whatever converter the Retrofit
     * instance uses.
     */
    @POST("visitor/util/merge")
    Observable<CommonResult> getVisitorMerge(@Body VisitorMergeRequest mergeRequest);

    @GET("api/wallet/query/realinfo/status")
    Observable<CommonResult<RealUserInfoBean>> getUserRealStatus(@Query("userId") String userId);

    @GET("api/wallet/open/account")
    Observable<CommonResult<RealUserInfoBean>> openAccount(@Query("userId") String userId);

    /**
     * This is a GET, so every identity field below travels in the URL query string. The parameter
     * order here is the one HomeApi.realNameVerifica follows when it calls this method.
     */
    @GET("api/wallet/realname/verifica")
    Observable<CommonResult<RealUserInfoBean>> realNameVerifica(
            @Query("userId") String userId,
            @Query("idCard") String idCard,
            @Query("userName") String userName,
            @Query("openWallet") String openWallet,
            @Query("idCardFrontUrl") String idCardFrontUrl,
            @Query("idCardBackUrl") String idCardBackUrl,
            @Query("startDate") String startDate,
            @Query("expiresDate") String expiresDate,
            @Query("address") String address);

    @POST("api/home/page/authority/status")
    Observable<CommonResult<HomePageAuthorityResult>> homePageAuthorityStatus( );
}
