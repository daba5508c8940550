/*
 * Logs a user in by phone and password. On success it clears SessionExpired's to-login flag, then
 * copies the sign-in response into a new UserBean, caches it under "user_bean_key", inserts it
 * through ShareModel and reports the outcome to UserLoginView. The copying step matches
 * FindPwdPresenter.saveUserData except for its failure message. Failures show the server message
 * when it is non-empty and a fixed login-failed text otherwise.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.SignInBeanResponse;
import com.dorrofen.arya.ui.model.ShareModel;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.expired.SessionExpired;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.db.moudle.UserBean;

public class UserLoginPresenter extends MvpBasePresenter<UserLoginView> {

    AccountModel accountModel = new AccountModel();
    ShareModel shareModel = new ShareModel();

    public UserLoginPresenter(Context mContext) {
        super(mContext);
    }

    public void login(final String phone, String password) {
        AbsObserver<CommonResult<SignInBeanResponse>> observable = new AbsObserver<CommonResult<SignInBeanResponse>>() {
            @Override
            public void onNext(CommonResult<SignInBeanResponse> result) {
                if (getView() == null)
                    return;
                if (ResponseUtils.isSuccess(result)) {
                    // The flag is cleared before the user data is saved, so it is reset even when
                    // the result body turns out to be null.
                    SessionExpired.instance().setToLogin(false);
                    saveUserData(result.getResult(), phone);
                } else {
                    String errorMsg = "登录失败请稍后尝试";
                    if (!TextUtils.isEmpty(ResponseUtils.getErrorMsg(result)))
                        errorMsg = ResponseUtils.getErrorMsg(result);
                    getView().getError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null)
                    return;
                getView().getError("登录失败请稍后尝试");

            }
        };
        accountModel.login(observable, phone, password);
    }

    public void saveUserData(SignInBeanResponse result, String phone) {
        // A null result with an attached view shows the login-failed text and returns before any
        // cache or database write.
        if (result == null && getView() != null) {
            getView().getError("登录失败请稍后尝试");
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setSessionId(result.getSessionId());
        String userId = result.getUserId();
        userBean.setUserId(userId);
        userBean.setNickName(result.getNickName());
        userBean.setPoints(result.points);
        userBean.setAvatarUrl(result.getAvatarUrl());
        userBean.setAcceptOffer(result.getAcceptOffer());
        userBean.setEmail(result.email);
        userBean.setSignInDays(result.getSignInDays());
        // An empty or null balance defaults to "0.00", and any non-empty value is kept as sent.
        String balance = "0.00";
        if (!TextUtils.isEmpty(result.balance))
            balance = result.balance;
        userBean.setBalance(balance);
        userBean.setCheckinComplete(result.getCheckinComplete());
        userBean.setCorpCheckinCode(result.getCorpCheckinCode());
        userBean.setPhone(phone);
        userBean.setPd(result.pd);
        // The cache is written before the insert, so the cached user is set even if the insert
        // reports false.
        UserCacheUtils.set("user_bean_key", userBean);

        boolean success = shareModel.insert(userBean);
        getView().saveUserDataStatus(success, userId);

    }


}
