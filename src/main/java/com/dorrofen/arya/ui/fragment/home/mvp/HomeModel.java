/*
 * Sends the home screen's network requests through HomeApi and picks a base address constant for
 * each endpoint: URL_BLUEKU for offline-sign data and visitor merge, URL_RES for the resource
 * list, and URL_PAY for wallet, authorization, real-name and account calls. Most methods take an
 * observer from the caller and pass it straight on, so parsing and view updates stay in the
 * presenter. The four methods that take an ObserverCallback build their own AbsObserverShowWait
 * instead. That observer checks the CommonResult with ResponseUtils.isSuccess and either hands the
 * result to success or reports failure with a fixed message or a toast.
 */
package com.dorrofen.arya.ui.fragment.home.mvp;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.ResBaseApi;
import com.dorrofen.arya.ui.fragment.home.api.HomeApi;
import com.dorrofen.arya.ui.fragment.home.api.request.VisitorMergeRequest;
import com.dorrofen.arya.ui.fragment.home.bean.HomePageAuthorityResult;
import com.dorrofen.arya.ui.fragment.home.bean.RealUserInfoBean;
import com.dorrofen.base.framwork.mvpbase.model.impl.MvpBaseModel;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.AbsObserverShowWait;
import com.dorrofen.base.utils.rxutils.ObserverCallback;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

/**
 * Holds no fields, so its calls are independent of each other and may be made in any order.
 */
public class HomeModel extends MvpBaseModel {

    public void ifExistOfflineSignData(AbsObserver observer) {
        HomeApi.getInstance(BaseApi.URL_BLUEKU).ifExistOfflineSignData(observer);
    }

    /**
     * Sends the caller's machine attribute along with the app channel and the current version
     * prefixed with "v", so a version of 3.2.0 goes out as "v3.2.0". The observer passed in
     * receives a String, which the presenter parses into resources.
     */
    public void getResourceList(AbsObserver observer, String machineAttr) {
        String qudao = BumuCenterMgr.getChannel(MyApplication.getAppContext());
        String version = "v" + BumuCenterMgr.getCurrentVersion(MyApplication.getInstances());
        HomeApi.getInstance(BaseApi.URL_RES,"STRING").getResourceList(observer, machineAttr,version,qudao, ResBaseApi.APPCORE,"model1");
    }

    public void getBalance(AbsObserver myObserver) {
        HomeApi.getInstance(BaseApi.URL_PAY)
                .getBalance(myObserver);
    }

    public void authorizationQuery(AbsObserver myObserver) {
        HomeApi.getInstance(BaseApi.URL_PAY).authorizationQuery(myObserver);
    }

    public void getVisitorMerge(AbsObserver observer, String isMerge) {
        // The merge flag is passed into the request body as given, with no checks.
        VisitorMergeRequest request = new VisitorMergeRequest();
        request.setIsMerge(isMerge);
        HomeApi.getInstance(BaseApi.URL_BLUEKU).getVisitorMerge(observer,request);
    }

    public void getWalletAccountWarn(AbsObserver myObserver) {
        HomeApi.getInstance(BaseApi.URL_PAY).getWalletAccountWarn(myObserver);
    }

    /**
     * A response that is not a success and a network error both reach the callback's fail with the
     * same fixed message, so callers cannot tell the two apart.
     */
    public void getUserRealStatus(String idNo, ObserverCallback<RealUserInfoBean> realUserInfoBeanObserverCallback) {
        AbsObserverShowWait<CommonResult<RealUserInfoBean>> observer = new AbsObserverShowWait<CommonResult<RealUserInfoBean>>() {
            @Override
            public void onNext(CommonResult<RealUserInfoBean> commonResult) {
                if (ResponseUtils.isSuccess(commonResult)){
                    realUserInfoBeanObserverCallback.success(commonResult.getResult());
                }else {
                    realUserInfoBeanObserverCallback.fail("获取身份信息异常");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs the base observer's own error handling before the callback is told.
                super.onError(e);
                realUserInfoBeanObserverCallback.fail("获取身份信息异常");
            }
        };
        HomeApi.getInstance(BaseApi.URL_PAY).getUserRealStatus(observer,idNo);
    }

    /**
     * Unlike getUserRealStatus, failures here only show a short toast and the callback's fail is
     * not called, so the caller hears back only on success.
     */
    public void realNameVerifica(String realName, String realCardNum, String token, String ocrKey,String idCardBackUrl,String idCardFrontUrl,String userId,String startEffectiveDate,String endEffectiveDate, ObserverCallback<RealUserInfoBean> observerCallback) {
        AbsObserverShowWait<CommonResult<RealUserInfoBean>> observer = new AbsObserverShowWait<CommonResult<RealUserInfoBean>>() {
            @Override
            public void onNext(CommonResult<RealUserInfoBean> commonResult) {
                if (ResponseUtils.isSuccess(commonResult)){
                    observerCallback.success(commonResult.getResult());
                }else {
                    ToastUtil.showShortToast("实名认证失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast("实名认证失败");
            }
        };
        // HomeApi takes ocrKey last, after the validity dates, which differs from this method's
        // own parameter order; keep the two in step when adding arguments.
        HomeApi.getInstance(BaseApi.URL_PAY).realNameVerifica(observer,realName,realCardNum,token,idCardBackUrl,idCardFrontUrl,userId,startEffectiveDate,endEffectiveDate,ocrKey);
    }

    /**
     * Works like realNameVerifica: success passes the result on, while a rejected response or a
     * network error only shows a toast.
     */
    public void openAccount(String userid, ObserverCallback<RealUserInfoBean> observerCallback) {
        AbsObserverShowWait<CommonResult<RealUserInfoBean>> observer = new AbsObserverShowWait<CommonResult<RealUserInfoBean>>() {
            @Override
            public void onNext(CommonResult<RealUserInfoBean> commonResult) {
                if (ResponseUtils.isSuccess(commonResult)){
                    observerCallback.success(commonResult.getResult());
                }else {
                    ToastUtil.showShortToast("进入钱包页面失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast("进入钱包页面失败");
            }
        };
        HomeApi.getInstance(BaseApi.URL_PAY).openAccount(observer,userid);
    }

    /**
     * A rejected response and a network error both end in the callback's fail with one fixed
     * message.
     */
    public void homePageAuthorityStatus(ObserverCallback<HomePageAuthorityResult> observerCallback) {
        AbsObserverShowWait<CommonResult<HomePageAuthorityResult>> observer = new AbsObserverShowWait<CommonResult<HomePageAuthorityResult>>() {
            @Override
            public void onNext(CommonResult<HomePageAuthorityResult> homePageAuthorityResultCommonReponse) {
                if (ResponseUtils.isSuccess(homePageAuthorityResultCommonReponse)){
                    observerCallback.success(homePageAuthorityResultCommonReponse.getResult());
                }else {
                    observerCallback.fail("请求失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                observerCallback.fail("请求失败");
            }
        };
        HomeApi.getInstance(BaseApi.URL_PAY).homePageAuthorityStatus(observer);
    }
}
