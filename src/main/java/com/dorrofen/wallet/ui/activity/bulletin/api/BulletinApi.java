/*
 * Wraps the BulletinServer Retrofit interface for the announcement screens. Each method builds the
 * request Observable and passes it, together with the caller's observer, to
 * RxJavaUtils.toSubscribeOriginal. Results reach the caller only through that observer.
 */
package com.dorrofen.wallet.ui.activity.bulletin.api;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.utils.rxutils.AbsObserverShowWait;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.wallet.ui.activity.bulletin.bean.SignRequest;
import com.dorrofen.wallet.ui.activity.bulletin.mvp.BulletinAnnouncementBean;

import io.reactivex.Observable;

import java.util.List;

public class BulletinApi extends BaseApi {
    BulletinServer server;

    public BulletinApi(String baseUrl) {
        super(baseUrl);
        // The service proxy is created from the retrofit instance that BaseApi builds for the
        // given base URL.
        server = retrofit.create(BulletinServer.class);
    }

    /**
     * Each call constructs a new BulletinApi, and with it a new BulletinServer proxy; nothing is
     * cached.
     */
    public static BulletinApi getInstance (String baseUrl) {
        return new BulletinApi(baseUrl);
    }

    public void signAction(SignRequest request, AbsObserverShowWait mAbsObserver) {
        // Only the announcement id comes from the request; the user id is read from the cached
        // user stored under user_bean_key.
        Observable<CommonResult> con = server.signAction(request.getAnnouncementId(), UserCacheUtils.getUser("user_bean_key").getUserId());
        RxJavaUtils.getInstense().toSubscribeOriginal(con, mAbsObserver);
    }

    public void getAnnouncementList(SignRequest request, AbsObserverShowWait mAbsObserver) {
        Observable<CommonResult<List<BulletinAnnouncementBean>>> con = server.getAnnouncementList(request);
        RxJavaUtils.getInstense().toSubscribeOriginal(con, mAbsObserver);
    }

    public void getAnnouncement(SignRequest request, AbsObserverShowWait mAbsObserver) {
        Observable<CommonResult<BulletinAnnouncementBean>> con = server.getAnnouncement(request);
        RxJavaUtils.getInstense().toSubscribeOriginal(con, mAbsObserver);
    }
}
