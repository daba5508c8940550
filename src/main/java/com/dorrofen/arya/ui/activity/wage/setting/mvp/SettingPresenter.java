/*
 * Drives the wallet settings screen. Each public method builds an AbsObserver, hands it to the
 * shared SettingModel, and routes the response either to a SettingView success callback or to
 * getError. Every onNext and onError first checks getView() for null, so a response that arrives
 * after the view is gone is dropped silently. For error text, a non-empty server message from
 * ResponseUtils.getErrorMsg comes first; otherwise a fixed string is used.
 */
package com.dorrofen.arya.ui.activity.wage.setting.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletAccountListResponse;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.MvpWalletCheckHasPwdResponse;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.WalletUserInfoResponse;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import java.util.List;

public class SettingPresenter extends MvpBasePresenter<SettingView> {
    /**
     * Created once in the constructor and shared by all request methods. The presenter never
     * replaces it.
     */
    SettingModel settingModel = null;

    public SettingPresenter(Context context) {
        super(context);
        settingModel = new SettingModel();
    }

    /**
     * 获取支付密码信息判断
     */
    public void getWagePwdStatus() {
        AbsObserver<CommonResult<MvpWalletCheckHasPwdResponse>> absObserver = new AbsObserver<CommonResult<MvpWalletCheckHasPwdResponse>>() {
            @Override
            public void onNext(CommonResult<MvpWalletCheckHasPwdResponse> result) {
                // A request can finish after the view has been detached. Returning here keeps the
                // getView() calls below from throwing.
                if (getView() == null) return;
                if (ResponseUtils.isSuccess(result)) {
                    getView().getWagePwdStatus(result.getResult());
                } else {
                    // The server message wins when it is non-empty. An empty or null message falls
                    // back to the fixed retry text.
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result)) ? ("获取支付密码错误稍后重试") : (ResponseUtils.getErrorMsg(result)));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null == getView()) return;
                // The Throwable is not inspected. Network and parsing failures all show the same
                // fixed message.
                getView().getError("获取支付密码错误稍后重试");
            }
        };
        settingModel.getWagePwdStatus(absObserver);
    }

    /**
     * 关闭密码判断
     */
    public void closeWagePwd(int isOpen) {
        AbsObserver<CommonResult> absObserver = new AbsObserver<CommonResult>() {
            @Override
            public void onNext(CommonResult result) {
                if (getView() == null) return;
                if (ResponseUtils.isSuccess(result)) {
                    getView().closeWagePwd();
                } else {
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result)) ? ("手势密码关闭失败") : (ResponseUtils.getErrorMsg(result)));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null == getView()) return;
                getView().getError("手势密码关闭失败");
            }
        };
        // isOpen is forwarded as is. On success the view's closeWagePwd callback receives no data,
        // because only the success flag is checked.
        settingModel.closeWagePwd(absObserver, isOpen);
    }

    public void getWalletInfo() {
        AbsObserver<CommonResult<WalletUserInfoResponse> > absObserver = new AbsObserver<CommonResult<WalletUserInfoResponse> >() {
            @Override
            public void onNext(CommonResult<WalletUserInfoResponse> result) {
                if (getView() == null) return;
                if (ResponseUtils.isSuccess(result)) {
                    // result.getResult() is passed to the view without a null check, so the view
                    // must handle a null body.
                    getView().getWalletInfo(result.getResult());
                } else {
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result))? "获取去钱包账号异常请稍后重试" :ResponseUtils.getErrorMsg(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null == getView()) return;
                getView().getError("获取去钱包账号异常请稍后重试");
            }
        };
        settingModel.getWalletInfo(absObserver);
    }

    /**
     * 获取钱包账号列表
     */
    public void getWalletAccountList() {
        AbsObserver<CommonResult<List<WalletAccountListResponse> >> absObserver = new AbsObserver<CommonResult<List<WalletAccountListResponse> >>() {
            @Override
            public void onNext(CommonResult<List<WalletAccountListResponse> > result) {
                if (getView() == null) return;
                if (ResponseUtils.isSuccess(result)) {
                    // A null or empty list triggers neither walletList nor getError, so the view
                    // receives no callback for it.
                    if (result.getResult() != null && result.getResult().size() > 0 ) {
                        getView().walletList(result.getResult());
                    }
                } else {
                    // Unlike the other calls, the fallback here is an empty string. A failure with
                    // no server message therefore calls getError with "".
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result))? "" :ResponseUtils.getErrorMsg(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null == getView()) return;
                // Transport failures here do get a fixed message, unlike the empty fallback in
                // onNext.
                getView().getError("获取钱包号失败");
            }
        };
        settingModel.getWalletAccountList(absObserver);
    }

    /**
     * 设置默认钱包账号
     */
    public void setDefaultWalletAccount(String accountNo) {
        AbsObserver<CommonResult > absObserver = new AbsObserver<CommonResult >() {
            @Override
            public void onNext(CommonResult result) {
                if (getView() == null) return;
                if (ResponseUtils.isSuccess(result)) {
                    // Success carries no payload. The chosen accountNo is not passed back to the
                    // view.
                    getView().setDefaultWalletAccount();
                } else {
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result))? "设置默认账号失败" :ResponseUtils.getErrorMsg(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null == getView()) return;
                getView().getError("设置默认账号失败");
            }
        };
        settingModel.setDefaultWalletAccount(absObserver,accountNo);
    }
}
