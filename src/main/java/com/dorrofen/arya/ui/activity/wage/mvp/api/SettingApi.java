/*
 * Wraps the Retrofit SettingServer interface so callers can start wallet and gesture-password
 * requests with one call. The constructor passes the base URL to BaseApi, then builds the server
 * proxy from the inherited retrofit field. Each public method gets an Observable from that proxy
 * and hands it, with the caller's AbsObserver, to RxJavaUtils.toSubscribeOriginal, so results
 * reach the caller only through the observer.
 */
package com.dorrofen.arya.ui.activity.wage.mvp.api;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.request.WageClosePwdResult;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;

import io.reactivex.Observable;

public class SettingApi extends BaseApi {
    private SettingServer server= null;
    public SettingApi(String baseUrl)
    {
        super(baseUrl);
        // The retrofit field is not declared in this class, so it comes from BaseApi, and only
        // after the superclass constructor has run.
        server = retrofit.create(SettingServer.class);
    }

    public static SettingApi getInstance(String baseUrl)
    {
        // Each call returns a new instance, so each call also builds its own server proxy.
        return new SettingApi(baseUrl);
    }


    public void getWagePwdStatus(AbsObserver observer)
    {
        Observable result = server.getWagePwdStatus();
        RxJavaUtils.getInstense().toSubscribeOriginal(result,observer);
    }

    public void closeWagePwd(AbsObserver observer, WageClosePwdResult result)
    {
        Observable observable = server.closeWagePwd(result);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable,observer);
    }

    public void getWalletInfo(AbsObserver observer)
    {
        Observable result = server.getWalletInfo();
        RxJavaUtils.getInstense().toSubscribeOriginal(result,observer);
    }

    public void getWalletAccountList(AbsObserver observer)
    {
        Observable result = server.getWalletAccountList();
        RxJavaUtils.getInstense().toSubscribeOriginal(result,observer);
    }

    public void setDefaultWalletAccount(AbsObserver observer, String wallet_id)
    {
        Observable observable = server.setDefaultWalletAccount(wallet_id);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable,observer);
    }



}
