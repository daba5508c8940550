/*
 * Wraps each HomeServer endpoint in a method that builds the Retrofit Observable and hands it,
 * with the caller's observer, to RxJavaUtils for subscription, so callers deal only with observer
 * callbacks. Each instance creates its own HomeServer proxy once, in the constructor, from the
 * inherited retrofit field, and every request method reads that shared field. Most responses
 * arrive wrapped in CommonResult and go through toSubscribeOriginal. The CMS resource list comes
 * back as a raw String and goes through toSubscribeString instead.
 */
package com.dorrofen.arya.ui.fragment.home.api;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.fragment.home.api.request.VisitorMergeRequest;
import com.dorrofen.arya.ui.fragment.home.api.response.MvpVisitorAskResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.MvpWalletQueryBalanceResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.WalletAccountWarnResponse;
import com.dorrofen.arya.ui.fragment.home.bean.HomePageAuthorityResult;
import com.dorrofen.arya.ui.fragment.home.bean.RealUserInfoBean;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.AbsObserverShowWait;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class HomeApi extends BaseApi {

    /**
     * Set only in the constructors, so request methods rely on construction having finished before
     * they are called.
     */
    HomeServer server = null;
    public HomeApi(String host){
        super(host);
        // Runs after super(host) so that the inherited retrofit field is available to build the
        // proxy.
        server = retrofit.create(HomeServer.class);
    }

    public HomeApi(String host, String tHost){
        super(host, tHost);
        server = retrofit.create(HomeServer.class);
    }

    /**
     * Builds a fresh instance, and so a fresh HomeServer proxy, on every call; nothing is cached
     * between calls.
     */
    public static HomeApi getInstance(String host){
        return new HomeApi(host);
    }

    /**
     * tHost is passed to BaseApi unchanged; this class does not read it itself.
     */
    public static HomeApi getInstance(String host, String tHost){
        return new HomeApi(host, tHost);
    }


    public void ifExistOfflineSignData(AbsObserver observer){
        Observable<CommonResult<MvpVisitorAskResponse>>
                observable = server.ifExistOfflineSignData();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getVisitorMerge(AbsObserver observer, VisitorMergeRequest request){
        Observable<CommonResult>
                observable = server.getVisitorMerge(request);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


    /**
     * All five values go out unchanged as query parameters of the same names. The body comes back
     * as a String, which is why this method uses toSubscribeString rather than
     * toSubscribeOriginal.
     */
    public void getResourceList(AbsObserver observer, String positions, String appVersion,
                                String channel, String appCode, String model){
        Observable<String>
                observable = server.getResourceList( positions,  appVersion,
                 channel,  appCode,  model);
        RxJavaUtils.getInstense().toSubscribeString(observable, observer);
    }

    public void getBalance(AbsObserver observer){
        Observable<CommonResult<MvpWalletQueryBalanceResponse>>
                observable = server.getBalance();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void authorizationQuery(AbsObserver observer){
        Observable<CommonResult<MvpAdvanceSalaryUserAuthResponse>>
               observable = server.authorizationQuery();
       RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
   }

    public void getWalletAccountWarn(AbsObserver observer){
        Observable<CommonResult<WalletAccountWarnResponse>>
                observable = server.getWalletAccountWarn();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Takes a plain Observer rather than AbsObserver, so any RxJava Observer of the right type can
     * be passed.
     */
    public void getUserRealStatus(Observer observer, String userId){
        Observable<CommonResult<RealUserInfoBean>> observable = server.getUserRealStatus(userId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


    public void openAccount(AbsObserverShowWait observer, String userId){
        Observable<CommonResult<RealUserInfoBean>> observable = server.openAccount(userId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


    /**
     * openWallet comes last here but is passed fourth to HomeServer.realNameVerifica, matching
     * that method's parameter order. Keep the two lists in step when adding parameters: every
     * argument is a String, so a swap would still compile and silently send values under the wrong
     * query names.
     */
    public void realNameVerifica(AbsObserverShowWait observer, String userId, String idCard, String userName,
                                 String idCardFrontUrl, String idCardBackUrl, String startDate,
                                 String expiresDate, String address, @Deprecated String openWallet){
        Observable<CommonResult<RealUserInfoBean>> observable = server.realNameVerifica(userId, idCard, userName,
                openWallet, idCardFrontUrl, idCardBackUrl, startDate, expiresDate, address);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void homePageAuthorityStatus(AbsObserverShowWait observer ){
        Observable<CommonResult<HomePageAuthorityResult>> observable = server.homePageAuthorityStatus();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


}
