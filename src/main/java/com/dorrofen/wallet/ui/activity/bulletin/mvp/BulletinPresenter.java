package com.dorrofen.wallet.ui.activity.bulletin.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.AbsObserverShowWait;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.wallet.ui.activity.bulletin.api.BulletinApi;
import com.dorrofen.wallet.ui.activity.bulletin.bean.BulletinBean;
import com.dorrofen.wallet.ui.activity.bulletin.bean.SignRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业公告: loads the announcement list, one announcement, and signs for one, through BulletinApi
 * on the payment service (URL_PAY, whose endpoints take camel-case userId queries like the
 * announcement sign call), and reports to BulletinView. The user is identified by the session the
 * Retrofit interceptor adds.
 */
public class BulletinPresenter extends MvpBasePresenter<BulletinView> {

    public BulletinPresenter(Activity activity) {
        super(activity);
    }

    /**
     * All three calls go to the payment service. The instance is fetched again on every call.
     */
    private BulletinApi api() {
        return BulletinApi.getInstance(BaseApi.URL_PAY);
    }

    /**
     * 公告列表
     */
    public void announcementList() {
        // No announcement id is set, because the list is resolved from the session alone.
        api().getAnnouncementList(new SignRequest(), new AbsObserverShowWait<CommonResult<List<BulletinAnnouncementBean>>>() {
            @Override
            public void onNext(CommonResult<List<BulletinAnnouncementBean>> result) {
                BulletinView view = getView();
                // The view is gone once the screen detaches, so the reply is dropped without a
                // callback.
                if (view == null) {
                    return;
                }
                if (ResponseUtils.isSuccess(result)) {
                    // Copied into a new list because a List<BulletinAnnouncementBean> cannot be
                    // passed as a List<BulletinBean>. A null result becomes an empty list, which
                    // keeps "none" (empty) apart from "failed" (null).
                    List<BulletinBean> list = new ArrayList<>();
                    if (result.getResult() != null) {
                        list.addAll(result.getResult());
                    }
                    view.announcementList(list);
                } else {
                    view.getError(errorMsg(result, "获取企业公告失败,请稍后重试"));
                    // Null tells the view the load failed, after the message has been shown.
                    view.announcementList(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's own error handling runs before the view is told.
                super.onError(e);
                BulletinView view = getView();
                if (view != null) {
                    view.getError("获取企业公告失败,请稍后重试");
                    view.announcementList(null);
                }
            }
        });
    }

    /**
     * 公告详情
     */
    public void getAnnouncement(String announcementId) {
        SignRequest request = new SignRequest();
        request.setAnnouncementId(announcementId);
        api().getAnnouncement(request, new AbsObserverShowWait<CommonResult<BulletinAnnouncementBean>>() {
            @Override
            public void onNext(CommonResult<BulletinAnnouncementBean> result) {
                BulletinView view = getView();
                if (view == null) {
                    return;
                }
                if (ResponseUtils.isSuccessNotResult(result)) {
                    view.announcementDetail(result.getResult());
                } else {
                    view.getError(errorMsg(result, "获取公告详情失败,请稍后重试"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BulletinView view = getView();
                if (view != null) {
                    view.getError("获取公告详情失败,请稍后重试");
                }
            }
        });
    }

    /**
     * 签收公告
     */
    public void signAction(String announcementId) {
        SignRequest request = new SignRequest();
        request.setAnnouncementId(announcementId);
        // A raw CommonResult, since only success or failure is read from the reply.
        api().signAction(request, new AbsObserverShowWait<CommonResult>() {
            @Override
            public void onNext(CommonResult result) {
                BulletinView view = getView();
                if (view == null) {
                    return;
                }
                if (ResponseUtils.isSuccess(result)) {
                    // Always true. Failures never reach this callback and go through getError
                    // instead.
                    view.signActionSuccess(true);
                } else {
                    view.getError(errorMsg(result, "签收失败,请稍后重试"));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BulletinView view = getView();
                if (view != null) {
                    view.getError("签收失败,请稍后重试");
                }
            }
        });
    }

    /**
     * The server's message wins. A null or empty message falls back to defaultMsg, since
     * TextUtils.isEmpty covers both.
     */
    private String errorMsg(CommonResult result, String defaultMsg) {
        String msg = ResponseUtils.getErrorMsg(result);
        return TextUtils.isEmpty(msg) ? defaultMsg : msg;
    }
}
