/*
 * Turns the verification request into view calls. needVerityIdCard builds an observer, hands it to
 * SettingModel, and on a reply calls the view's isNeedVerityIdCard or getError. Each callback
 * first checks getView and drops the result when the view is gone.
 */
package com.dorrofen.arya.ui.activity.setting.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.NeedVerityIdCardResponse;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

public class SettingPresent extends MvpBasePresenter<SettingView> {

    SettingModel settingModel;

    public SettingPresent(Context context) {
        super(context);
        settingModel = new SettingModel();
    }

    public void needVerityIdCard() {
        AbsObserver absObserver = new AbsObserver<CommonResult<NeedVerityIdCardResponse>>() {

            @Override
            public void onNext(CommonResult<NeedVerityIdCardResponse> result) {
                if (getView() == null) return;
                if (ResponseUtils.isSuccessNotResult(result)) {
                    // A needCard of "1" means verification is needed; any other value, including
                    // null, means it is not.
                    if ("1".equals(result.getResult().getNeedCard())) {
                        getView().isNeedVerityIdCard(true);
                    } else {
                        getView().isNeedVerityIdCard(false);
                    }
                } else {
                    // When isSuccess passes but isSuccessNotResult did not, a fixed message is
                    // shown. Otherwise the view gets the server's error message, or the fixed one
                    // if that message is empty.
                    if (ResponseUtils.isSuccess(result)) {
                        getView().getError("实名认证状态获取失败");
                    } else {
                        getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result)) ? "实名认证状态获取失败" : ResponseUtils.getErrorMsg(result));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) return;
                getView().getError("实名认证状态获取失败");
            }
        };
        settingModel.needVerityIdCard(absObserver);
    }

}
