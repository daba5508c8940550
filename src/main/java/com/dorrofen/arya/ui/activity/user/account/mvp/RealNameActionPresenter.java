/*
 * Handles real-name verification and ID-card recognition. realNameAction reads the cached user and
 * sends the entered details through HomeModel. When the reply's realNameFlag is true, it copies
 * the verified fields into that same bean, updates it through ShareModel and caches it again
 * before telling the view. identityIdCard sends a token and card side through AccountModel and
 * hands either the recognition result or an error message to RealNameActionView.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.IdentityIdCardResponse;
import com.dorrofen.arya.ui.fragment.home.bean.RealUserInfoBean;
import com.dorrofen.arya.ui.fragment.home.mvp.HomeModel;
import com.dorrofen.arya.ui.model.ShareModel;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ObserverCallback;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.db.moudle.UserBean;

public class RealNameActionPresenter extends MvpBasePresenter<RealNameActionView> {


    /**
     * All three models are assigned in the constructor, so they are non-null before any call is
     * made.
     */
    HomeModel homeModel = null;
    ShareModel shareModel = null;
    AccountModel accountModel = null;


    public RealNameActionPresenter(Context mContext) {
        super(mContext);
        homeModel = new HomeModel();
        shareModel = new ShareModel();
        accountModel = new AccountModel();
    }

    public void realNameAction(final String idCard, final String name, String frontImgUrl, String backImgUrl, String iDStartDate, String iDEndDate, String employerName, String address) {
        // A cached user with a non-empty userId is required. Without one the method returns
        // silently, with no request, toast or view callback.
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean == null || TextUtils.isEmpty(userBean.getUserId()))
            return;
        // realNameVerifica takes its arguments in this order: userId, name, idCard, address, front
        // image, back image, start date, end date, employer. That order differs from this method's
        // parameter order.
        homeModel.realNameVerifica(userBean.getUserId(), name, idCard, address, frontImgUrl, backImgUrl, iDStartDate, iDEndDate, employerName, new ObserverCallback<RealUserInfoBean>() {
            @Override
            public void success(RealUserInfoBean realUserInfoBean) {
                // Both booleans are turned into 1/0 ints, the form the UserBean setters take.
                int openWalletFlag = realUserInfoBean.isOpenWalletFlag() ? 1 : 0;
                int realNameFlag = realUserInfoBean.isRealNameFlag() ? 1 : 0;
                //实名认证成功
                if (realNameFlag == 1) {
                    // The verified values are copied only when realNameFlag is 1. They are written
                    // onto the bean instance read from the cache at the start of the call.
                    userBean.setRealName(realUserInfoBean.getUserName());
                    userBean.setRealCardNum(realUserInfoBean.getIdCard());
                    userBean.setOpenWalletFlag(openWalletFlag);
                    userBean.setRealNameFlag(realNameFlag);
                    userBean.setIdCardBackUrl(realUserInfoBean.getIdCardBackUrl());
                    userBean.setIdCardFrontUrl(realUserInfoBean.getIdCardFrontUrl());
                    userBean.setStartDate(realUserInfoBean.getStartDate());
                    userBean.setExpiresDate(realUserInfoBean.getExpiresDate());
                    // The stored record is updated first, and then the modified bean replaces the
                    // cache entry.
                    updateUser(userBean);
                    UserCacheUtils.set("user_bean_key", userBean);
                }

                // Success reaches the view only when it is attached. The failure toast is shown
                // whether or not a view is attached.
                if (realNameFlag == 1) {
                    if (getView() != null)
                        getView().realNameVerificaSuccess();
                } else
                    ToastUtil.showShortToast("实名认证失败,请检查输入是否正确");

            }

            @Override
            public void fail(String s) {
                // The request failure shows only a toast and does not call the view.
                ToastUtil.showShortToast("实名认证失败");
            }
        });
    }

    private void updateUser(UserBean userBean) {
        if (userBean != null)
            shareModel.update(userBean);
    }

    public void identityIdCard(String token, final String cardSide) {
        AbsObserver<CommonResult<IdentityIdCardResponse>> observable = new AbsObserver<CommonResult<IdentityIdCardResponse>>() {
            @Override
            public void onNext(CommonResult<IdentityIdCardResponse> result) {
                if (getView() == null)
                    return;
                // Success is judged here with isSuccessNotResult rather than isSuccess, and the
                // result is passed to the view as returned by getResult().
                if (ResponseUtils.isSuccessNotResult(result)) {
                    MyLog.e(result.toString());
                    getView().identityIdCardResult(result.getResult());
                } else {
                    // The message is read directly with getMsg, not through ResponseUtils. An
                    // empty message falls back to "recognition failed, please upload again".
                    String errorMsg = result.getMsg();
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = "证件识别失败,请重新上传";
                    getView().getError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null)
                    return;
                // The stack trace is printed, and the view gets the same fallback text used for an
                // empty server message.
                e.printStackTrace();
                String errorMsg = "证件识别失败,请重新上传";
                getView().getError(errorMsg);

            }
        };
        accountModel.identityIdCard(observable, token, cardSide);
    }
}
