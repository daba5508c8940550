/*
 * Registers a user with phone, SMS code, password and partner code, and requests SMS codes, both
 * through AccountModel. A successful registration builds a new UserBean from the response and the
 * caller's phone. The bean is cached under "user_bean_key" and inserted through ShareModel. The
 * view then gets the insert outcome and the user id. Server errors reach getError as the server
 * text or a fixed fallback.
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

public class UserRegisterPresenter extends MvpBasePresenter<UserRegisterView> {


    AccountModel accountModel=null;
    ShareModel shareModel=null;

    public UserRegisterPresenter(Context context) {
        super(context);
        accountModel=new AccountModel();
        shareModel=new ShareModel();
    }

    /**
     * 注册
     * @param phone 手机号
     * @param vCode 验证码
     * @param pw password
     * @param partnerCode 分享的合作方编码
     */

    public void register(final String phone, String vCode, String pw,String partnerCode){

        // Success hands the result body and the captured phone to saveUserData; otherwise the
        // server message, or a fixed one when empty, is shown.
        AbsObserver<CommonResult<SignInBeanResponse>> obserber=new AbsObserver<CommonResult<SignInBeanResponse>>() {
            @Override
            public void onNext(CommonResult<SignInBeanResponse> result) {
                if(getView()==null) return;
                if(ResponseUtils.isSuccessNotResult(result)){

                    // The body may be null here; saveUserData then reports failure with an empty
                    // id.
                    saveUserData(result.getResult(),phone);
                }else {
                    String errorMsg= ResponseUtils.getErrorMsg(result);
                    if(TextUtils.isEmpty(errorMsg)){
                        errorMsg="注册成功,请登录";
                    }
                    getView().getError(errorMsg );
                }
            }

            @Override
            public void onError(Throwable e) {

                if(getView()==null) return;
                getView().getError("注册失败,请重试" );
            }
        };

        accountModel.register(obserber,phone,vCode,pw,partnerCode);

    }

    /**
     * The phone comes from the caller, not the response. The nickname is read from the response's
     * nickName field directly. The session id and user id come from getters.
     */
    public  void saveUserData(final SignInBeanResponse response,String phone){

        if(response == null) {
            if (getView() == null) return;
            getView().saveUserDataStatus(false, "");
            return;
        }

        String bumuId = response.getUserId();
        UserBean userBean = new UserBean();
        userBean.setSessionId(response.getSessionId());
        userBean.setUserId(bumuId);
        userBean.setNickName(response.nickName);
        userBean.setPhone(phone);
        UserCacheUtils.set("user_bean_key",userBean);

        // Storing happens before the view check, so the user is kept even when the screen has
        // gone; only the notification is skipped.
        boolean isOk = shareModel.insert(userBean);

        if (getView() == null) return;
        getView().saveUserDataStatus(isOk, bumuId);

    }
    /**
     * 获取短信验证码
     * @param phone
     */
    public void getSmsCaptcha(String phone){

        AbsObserver<CommonResult<SmsCaptchaResponse>> observer=new AbsObserver<CommonResult<SmsCaptchaResponse>>() {
            @Override
            public void onNext(CommonResult<SmsCaptchaResponse> result) {

                if(getView()==null) return;

                // A successful result passes the SmsCaptchaResponse body to sendCode.
                if(ResponseUtils.isSuccess(result)){
                    SmsCaptchaResponse smsCaptchaResponse=result.getResult();
                    getView().sendCode(smsCaptchaResponse);
                }else {
                    String msg=ResponseUtils.getErrorMsg(result);
                    if(TextUtils.isEmpty(msg)){
                        msg="发送异常";
                    }
                    getView().getError(msg);
                }

            }

            // Network errors make no view call here, unlike the other requests.
            @Override
            public void onError(Throwable e) {

            }
        };
        accountModel.getSmsCaptcha(observer,phone,"2");
    }
}
