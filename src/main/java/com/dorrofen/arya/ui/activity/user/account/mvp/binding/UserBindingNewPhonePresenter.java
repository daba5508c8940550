/*
 * Presenter for changing a user's bound phone number. Each request method builds an AbsObserver,
 * passes it with the user's input to AccountModel, and sends the CommonResult back to the attached
 * UserBindingNewPhoneView. For the identity check and the old-phone check, success goes to
 * submitStatus or verityOldPhone, and failure goes to getError with the server's message, or a
 * fixed fallback when that message is empty. updateUser is a local-only step: it writes the new
 * phone into the UserBean that ShareModel holds and reports whether the save worked.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp.binding;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.ui.activity.user.account.mvp.AccountModel;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserBindingEmailResponse;
import com.dorrofen.arya.ui.model.ShareModel;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.db.moudle.UserBean;

public class UserBindingNewPhonePresenter extends MvpBasePresenter<UserBindingNewPhoneView> {

    /**
     * Created once in the constructor and reused by every request this presenter sends.
     */
    AccountModel accountModel = null;

    public UserBindingNewPhonePresenter(Context context) {
        super(context);
        accountModel = new AccountModel();
    }

    public void sendNewPhone(String phone) {
        AbsObserver<CommonResult<SmsCaptchaResponse>> observer = new AbsObserver<CommonResult<SmsCaptchaResponse>>() {
            @Override
            public void onNext(CommonResult<SmsCaptchaResponse> userBindingEmailResponseCommonResult) {

            }

            @Override
            public void onError(Throwable t) {

            }
        };
        accountModel.sendNewPhone(observer, phone);
    }


    /**
     * Passes the new phone, password, SMS code and caller-supplied token to AccountModel; the view
     * hears only of a transport error, as a fixed message.
     */
    public void bindingNewPhone(String newPhone, String psd, String code, String token) {
        AbsObserver<CommonResult<UserBindingEmailResponse>> observer = new AbsObserver<CommonResult<UserBindingEmailResponse>>() {
            @Override
            public void onNext(CommonResult<UserBindingEmailResponse> userBindingEmailResponseCommonResult) {

            }

            @Override
            public void onError(Throwable t) {
                // getView() can be null by the time the response arrives; returning early skips
                // the callback instead of throwing.
                if (getView() == null)
                    return;
                getView().getError("绑定手机号异常请稍后重试");
            }
        };
        accountModel.bindingNewPhone(observer, newPhone, psd, code, token);
    }

    /**
     * Reads the stored UserBean again on each call. With no stored user it reports an error and
     * stops. Otherwise it sets the phone, saves through the same ShareModel and passes update's
     * boolean to bindingEmailStatus.
     */
    public void updateUser(String phone) {
        ShareModel shareModel = new ShareModel();
        UserBean bean = shareModel.getUserBean();
        if (bean == null) {
            getView().getError("绑定手机号异常请稍后重试");
            return;
        }
        bean.setPhone(phone);
        boolean update = shareModel.update(bean);
        getView().bindingEmailStatus(update);
    }

    /**
     * @param name  姓名
     * @param idNum 身份证号
     */
    public void submitNameIdCard(String name, String idNum) {
        AbsObserver<CommonResult<UserBindingEmailResponse>> observer = new AbsObserver<CommonResult<UserBindingEmailResponse>>() {
            @Override
            public void onNext(CommonResult<UserBindingEmailResponse> result) {
                if (getView() == null)
                    return;
                // A response that arrives but is not a success still reaches the view, through the
                // else branch.
                if (ResponseUtils.isSuccess(result)) {
                    getView().submitStatus();
                } else {
                    // An empty server message falls back to the fixed identity-failure text, so
                    // the view never gets an empty error string.
                    getView().getError(TextUtils.isEmpty(ResponseUtils.getErrorMsg(result))
                            ? "身份验证失败" : ResponseUtils.getErrorMsg(result));
                }


            }

            @Override
            public void onError(Throwable t) {
                if (getView() == null)
                    return;
                // After the view check, a transport error shows a toast rather than calling
                // getError, unlike bindingNewPhone and verityOldPhone.
                ToastUtil.showShortToast("身份验证失败");
            }
        };
        accountModel.submitNameAndIdCard(observer, name, idNum);
    }


    public void verityOldPhone(String oldPhone, String newPhone, String code) {
        // Raw CommonResult: only its success flag and error message are read.
        AbsObserver<CommonResult> observer = new AbsObserver<CommonResult>() {
            @Override
            public void onNext(CommonResult result) {
                if (getView() == null)
                    return;
                if (ResponseUtils.isSuccess(result)) {
                    getView().verityOldPhone();
                } else {
                    // Same empty-message fallback as submitNameIdCard, with a generic
                    // request-failure text.
                    getView().getError(
                            TextUtils.isEmpty(ResponseUtils.getErrorMsg(result))
                                    ? "请求异常" : ResponseUtils.getErrorMsg(result)
                    );
                }


            }

            @Override
            public void onError(Throwable t) {
                if (getView() == null)
                    return;
                getView().getError("请求异常");
            }
        };
        accountModel.verityOldPhone(observer, oldPhone, newPhone, code);
    }
}
