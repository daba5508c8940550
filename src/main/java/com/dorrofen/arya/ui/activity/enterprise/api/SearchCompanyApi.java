/*
 * Wraps the SearchCompanyServer endpoints: each instance builds a proxy from the inherited
 * retrofit for the given base url, and each call hands the returned Observable and the caller's
 * Observer to RxJavaUtils to subscribe.
 */
package com.dorrofen.arya.ui.activity.enterprise.api;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Map;

public class SearchCompanyApi extends BaseApi {

    SearchCompanyServer server;
    public SearchCompanyApi(String url) {
        super(url);
        server = retrofit.create(SearchCompanyServer.class);
    }

    public static SearchCompanyApi instance(String url) {
        return new SearchCompanyApi(url);
    }

    public void queryCorp(Map map, Observer o) {
        Observable observable = server.queryCorp(map);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, o);
    }

    public void getEmployeeCorpInfo(Map map, Observer o) {
        Observable observable = server.getEmployeeCorpInfo(map);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, o);
    }
}
