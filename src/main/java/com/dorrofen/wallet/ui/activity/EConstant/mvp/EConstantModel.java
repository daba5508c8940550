/*
 * Turns each contract request into an ObserverCallback outcome. It builds an AbsObserverShowWait
 * that checks the CommonResult with ResponseUtils.isSuccess and then calls success with the
 * payload or fail with a message. It then fires the request through a fresh EConstantApi on
 * BaseApi.URL_PAY. The list call reports a fixed text on any failure, while the link call passes
 * on the server's message when the reply is not a success.
 */
package com.dorrofen.wallet.ui.activity.EConstant.mvp;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.base.framwork.mvpbase.model.impl.MvpBaseModel;
import com.dorrofen.base.utils.rxutils.AbsObserverShowWait;
import com.dorrofen.base.utils.rxutils.ObserverCallback;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.wallet.ui.activity.EConstant.api.EConstantApi;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.EConstantListResponse;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.SignConstantBean;

public class EConstantModel extends MvpBaseModel {


    public void getConstantList(String userId, String pageIndex, String pageSize,
                                ObserverCallback<EConstantListResponse> callback) {

        AbsObserverShowWait<CommonResult<EConstantListResponse>> observer = new AbsObserverShowWait<CommonResult<EConstantListResponse>>() {
            @Override
            public void onNext(CommonResult<EConstantListResponse> commonResult) {

                // A successful reply can still carry a null payload; callers receive it as is.
                if (ResponseUtils.isSuccess(commonResult)) {
                    callback.success(commonResult.getResult());
                } else {
                    callback.fail("获取合同列表失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                // Calling super first keeps the base observer's own error handling before the
                // callback is told.
                super.onError(e);
                callback.fail("获取合同列表失败");
            }
        };

        EConstantApi.getInstance(BaseApi.URL_PAY).getConstantList(observer, userId, pageIndex, pageSize);

    }

    public void getConstantUrl(String userId, String contractId,
                               ObserverCallback<SignConstantBean> callback) {

        AbsObserverShowWait<CommonResult<SignConstantBean>> observer = new AbsObserverShowWait<CommonResult<SignConstantBean>>() {
            @Override
            public void onNext(CommonResult<SignConstantBean> commonResult) {

                if (ResponseUtils.isSuccess(commonResult)) {
                    callback.success(commonResult.getResult());
                } else {
                    // The server's msg may be null or empty; the presenter substitutes its own
                    // text in that case.
                    callback.fail(commonResult.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error carries no server message, so a fixed text is passed instead.
                callback.fail("获取合同列表失败");
            }
        };

        EConstantApi.getInstance(BaseApi.URL_PAY).getConstantUrl(observer, userId, contractId);

    }


}
