/*
 * Declares the Retrofit GET endpoints for the contract list and for a contract's link, resolved
 * against the base URL given to EConstantApi. Every argument goes out as a query parameter, so
 * paging values are passed as strings, and Retrofit drops any parameter whose value is null.
 */
package com.dorrofen.wallet.ui.activity.EConstant.api;

import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.EConstantListResponse;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.SignConstantBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EConstantServer {

    //获取合同列表
    @GET("api/contract/query/list")
    Observable<CommonResult<EConstantListResponse>> getConstantList(@Query("userId") String userId,
                                                                    @Query("pageIndex") String pageIndex,
                                                                    @Query("pageSize") String pageSize);

    //获取合同链接
    @GET("api/contract/operate")
    Observable<CommonResult<SignConstantBean>> getConstantUrl(@Query("userId") String userId,
                                                              @Query("contractId") String contractId);

}
