/*
 * Runs the change-password flow. It sends an SMS code to a mobile number, verifies a code to get a
 * token, and submits the old, new and repeated passwords. The presenter sets no order between
 * these calls. Each request has its own fixed fallback error text, used for transport errors and
 * for empty server messages. The view receives booleans: for send and change, whether the result
 * body is non-null; for verify, the response's own success flag together with its token.
 * getUserBean reads the stored user through a new ShareModel.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.ChangePwdResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.ChangePwdVerifyCodeResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.arya.ui.model.ShareModel;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.db.moudle.UserBean;

public class UserChangePwdPresenter extends MvpBasePresenter<UserChangePwdView> {
    AccountModel accountModel = null;


    public UserChangePwdPresenter(Context mContext) {
        super(mContext);
        accountModel = new AccountModel();

    }

    public void sendSmsOfChangePwd(String mobile) {
        AbsObserver<CommonResult<SmsCaptchaResponse>> observable = new AbsObserver<CommonResult<SmsCaptchaResponse>>() {
            @Override
            public void onNext(CommonResult<SmsCaptchaResponse> commonResult) {
                if (getView() == null)
                    return;
                if (ResponseUtils.isSuccess(commonResult)) {
                    // The status is true only when the success response carries a body. A success
                    // with a null result gives false rather than an error.
                    getView().sendSmsOfChangePwd(commonResult.getResult() != null);
                } else {
                    String errorMsg = "获取验证码失败";
                    if (!TextUtils.isEmpty(ResponseUtils.getErrorMsg(commonResult)))
                        errorMsg = ResponseUtils.getErrorMsg(commonResult);
                    getView().getError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null)
                    return;
                getView().getError("获取验证码失败");
            }
        };

        accountModel.sendSmsOfChangePwd(observable, mobile);
    }

    public void changePwd(String oldPassword, String newPassword, String rePassword) {
        AbsObserver<CommonResult<ChangePwdResponse>> observable = new AbsObserver<CommonResult<ChangePwdResponse>>() {
            @Override
            public void onNext(CommonResult<ChangePwdResponse> commonResult) {
                if (getView() == null)
                    return;
                if (ResponseUtils.isSuccess(commonResult)) {
                    // As with the SMS call, a successful change with a null body is reported as
                    // false.
                    getView().changePwdSuccessStatus(commonResult.getResult() != null);
                } else {
                    String errorMsg = "修改失败";
                    if (!TextUtils.isEmpty(ResponseUtils.getErrorMsg(commonResult)))
                        errorMsg = ResponseUtils.getErrorMsg(commonResult);
                    getView().getError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null)
                    return;
                getView().getError("修改失败");
            }
        };

        accountModel.changePwd(observable, oldPassword, newPassword, rePassword);
    }

    /**
     * A new ShareModel is built on each call, and the presenter keeps no reference to it.
     */
    public UserBean getUserBean() {
        return new ShareModel().getUserBean();
    }

    public void verifySmsCode(String oldMobile, String smsCaptcha) {
        AbsObserver<CommonResult<ChangePwdVerifyCodeResponse>> observable = new AbsObserver<CommonResult<ChangePwdVerifyCodeResponse>>() {
            @Override
            public void onNext(CommonResult<ChangePwdVerifyCodeResponse> commonResult) {
                if (getView() == null)
                    return;
                // Once isSuccessNotResult passes, the result's success flag and token are read
                // directly.
                if (ResponseUtils.isSuccessNotResult(commonResult)) {
                    ChangePwdVerifyCodeResponse result = commonResult.getResult();
                    // The verify token goes to the view's key parameter, and the view passes it on
                    // to later calls such as bindingNewPhone.
                    getView().verifyCodeStatus(result.isSuccess(), result.getToken());
                } else {
                    String errorMsg = "验证码验证异常";
                    if (!TextUtils.isEmpty(ResponseUtils.getErrorMsg(commonResult)))
                        errorMsg = ResponseUtils.getErrorMsg(commonResult);
                    getView().getError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null)
                    return;
                getView().getError("验证码验证异常");
            }
        };

        // The code is verified against the old mobile number passed in by the caller.
        accountModel.verifySmsCode(observable, oldMobile, smsCaptcha);
    }

}
