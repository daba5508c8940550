/*
 * Issues the two contract requests declared in EConstantServer and hands each Observable to
 * RxJavaUtils.toSubscribeOriginal along with the caller's observer, which then receives the
 * CommonResult. The service proxy is created from the inherited retrofit once per instance, and
 * getInstance builds a new instance on every call.
 */
package com.dorrofen.wallet.ui.activity.EConstant.api;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.EConstantListResponse;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.SignConstantBean;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class EConstantApi extends BaseApi {

    EConstantServer eConstantServer = null;

    public EConstantApi(String baseUrl) {
        super(baseUrl);
        // Runs after super(baseUrl), so the inherited retrofit is expected to be set up for the
        // given base URL by then.
        eConstantServer = retrofit.create(EConstantServer.class);
    }

    public static EConstantApi getInstance(String url) {

        // No caching: every call constructs a new api object and a new service proxy.
        return new EConstantApi(url);

    }


    //获取合同列表
    public void getConstantList(Observer<CommonResult<EConstantListResponse>> observer,
                                String userId, String pageIndex, String pageSize) {

        Observable<CommonResult<EConstantListResponse>> observable =
                eConstantServer.getConstantList(userId, pageIndex, pageSize);

        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);

    }


    //获取合同链接
    public void getConstantUrl(Observer<CommonResult<SignConstantBean>> observer,
                               String userId, String contractId) {

        Observable<CommonResult<SignConstantBean>> observable =
                eConstantServer.getConstantUrl(userId, contractId);

        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);

    }


}
