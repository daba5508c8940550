/*
 * Drives the forgot-password screen. It requests an SMS code of type "1", submits the reset, and
 * on success turns the returned sign-in data into a UserBean that is cached, stored through
 * ShareModel and reported to FindPwdView. Every callback first checks getView(), so a detached
 * view receives nothing. A server failure shows the server's message if it is non-empty and a
 * fixed network-error text otherwise, while a transport error always shows the fixed text.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.SignInBeanResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.arya.ui.model.ShareModel;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.db.moudle.UserBean;

public class FindPwdPresenter extends MvpBasePresenter<FindPwdView> {

    /**
     * Both models are created once for each presenter instance and are used for every request it
     * makes.
     */
    AccountModel accountModel = new AccountModel();
    ShareModel shareModel = new ShareModel();

    public FindPwdPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * Type "1" is the value that AccountModel.getSmsCaptcha routes to getForgetSmsCode.
     */
    public void getSmsCaptcha(final String mobile) {
        AbsObserver<CommonResult<SmsCaptchaResponse>> observable = new AbsObserver<CommonResult<SmsCaptchaResponse>>() {
            @Override
            public void onNext(CommonResult<SmsCaptchaResponse> commonResult) {
                if (getView() == null)
                    return;
                if (ResponseUtils.isSuccess(commonResult)) {
                    getView().sendCode(commonResult.getResult());
                } else {
                    // This fallback text is used whenever ResponseUtils gives an empty or null
                    // message.
                    String errorMsg = "网络异常";
                    if (!TextUtils.isEmpty(ResponseUtils.getErrorMsg(commonResult)))
                        errorMsg = ResponseUtils.getErrorMsg(commonResult);
                    getView().getError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null)
                    return;
                getView().getError("网络异常");
            }
        };

        accountModel.getSmsCaptcha(observable, mobile, "1");
    }


    /**
     * A successful response does not notify the view directly. It goes through saveUserData, which
     * reports the outcome through saveUserDataStatus.
     */
    public void resetUserPwd(final String phone, String smsCaptcha, String newPassword) {
        AbsObserver<CommonResult<SignInBeanResponse>> observable = new AbsObserver<CommonResult<SignInBeanResponse>>() {
            @Override
            public void onNext(CommonResult<SignInBeanResponse> result) {
                if (getView() == null)
                    return;
                if (ResponseUtils.isSuccess(result)) {
                    // The phone is captured from the request because the response bean does not
                    // set it, and saveUserData stores it on the UserBean.
                    saveUserData(result.getResult(), phone);
                } else {
                    String errorMsg = "网络异常";
                    if (!TextUtils.isEmpty(ResponseUtils.getErrorMsg(result)))
                        errorMsg = ResponseUtils.getErrorMsg(result);
                    getView().getError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null)
                    return;
                String errorMsg = "网络异常";
                getView().getError(errorMsg);
            }
        };
        accountModel.resetUserPwd(observable, phone, smsCaptcha, newPassword);
    }

    /**
     * A null result with an attached view shows the "password changed, please log in again"
     * message and stops there. Otherwise the fields are copied into a new UserBean.
     */
    public void saveUserData(SignInBeanResponse result, String phone) {
        if (result == null && getView() != null) {
            getView().getError("密码修改成功请重新登陆");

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
        // An empty or null balance defaults to "0.00". For example, "" becomes "0.00" and "12.5"
        // stays "12.5".
        String balance = "0.00";
        if (!TextUtils.isEmpty(result.balance))
            balance = result.balance;
        userBean.setBalance(balance);
        userBean.setCheckinComplete(result.getCheckinComplete());
        userBean.setCorpCheckinCode(result.getCorpCheckinCode());
        userBean.setPhone(phone);
        userBean.setPd(result.pd);
        // The cache is written before the insert, so the cached user is set whatever the insert
        // returns.
        UserCacheUtils.set("user_bean_key", userBean);

        // The insert outcome and the userId are both passed to the view.
        boolean success = shareModel.insert(userBean);
        getView().saveUserDataStatus(success, userId);
    }


}
