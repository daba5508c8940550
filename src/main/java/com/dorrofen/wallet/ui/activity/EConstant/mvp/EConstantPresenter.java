/*
 * Connects EConstantView to EConstantModel for the contract list and for a contract's link. Each
 * request first reads the cached user under the key user_bean_key and stops with a toast if there
 * is none. Otherwise it calls the model with that user's id, and the callback forwards data or an
 * error text to the view only while a view is attached.
 */
package com.dorrofen.wallet.ui.activity.EConstant.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.rxutils.ObserverCallback;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.EConstantListResponse;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.SignConstantBean;

public class EConstantPresenter extends MvpBasePresenter<EConstantView> {

    EConstantModel eConstantModel = null;

    public EConstantPresenter(Context context) {
        super(context);
        eConstantModel = new EConstantModel();
    }

    //获取合同列表
    public void getConstantList(String pageIndex) {

        // Same cache key in both methods; the user id is read fresh on each call.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");

        if (userBean == null) {
            ToastUtil.showShortToast("请重新登录后重试");
            // Returns without touching the view, so the view gets neither data nor getError for
            // this request.
            return;
        }

        // Page size is fixed at 30; pageIndex is passed through unchanged.
        eConstantModel.getConstantList(userBean.getUserId(), pageIndex, "30",
                new ObserverCallback<EConstantListResponse>() {
                    @Override
                    public void success(EConstantListResponse response) {
                        // The reply arrives asynchronously, and the view may have been detached
                        // meanwhile.
                        if (getView() == null) return;

                        if (response == null) {
                            return;
                        }

                        // The list itself may be null and is passed on as is.
                        getView().getConstantList(response.getResult());

                    }

                    @Override
                    public void fail(String msg) {
                        if (getView() == null) return;
                        // msg is ignored; the view always gets this text.
                        getView().getError("获取电子合同列表失败,请稍后重试");
                    }
                });


    }

    //获取合同链接
    public void getConstantUrl(String contractId) {

        UserBean userBean = UserCacheUtils.getUser("user_bean_key");

        if (userBean == null) {
            ToastUtil.showShortToast("请重新登录后重试");
            return;
        }

        eConstantModel.getConstantUrl(userBean.getUserId(), contractId,
                new ObserverCallback<SignConstantBean>() {
                    @Override
                    public void success(SignConstantBean mBean) {
                        if (getView() == null) return;

                        if (mBean == null) {
                            return;
                        }

                        getView().getConstantUrl(mBean.getUrl());
                    }

                    @Override
                    public void fail(String msg) {
                        if (getView() == null) return;
                        // Both null and empty msg fall back to the default text.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "获取电子合同失败,请稍后重试";
                        }

                        getView().getError(msg);
                    }
                });

    }


}
