/*
 * Sends account requests through the Api singleton and passes each caller's observer straight on,
 * so every result arrives asynchronously at that observer. Each call picks a base URL: most use
 * BaseApi.URL, getUserEntryCompanyInfo uses URL_BLUEKU and identityIdCard uses URL_PAY.
 * savaUserData is the only method that works locally: it writes the user to the cache under
 * "user_bean_key" and to the database. The presenters in this package read and write that same
 * cache key. The class keeps no state of its own.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.user.api.Api;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.framwork.mvpbase.model.impl.MvpBaseModel;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;

import io.reactivex.Observer;

public class AccountModel extends MvpBaseModel {

    /**
     * Phone and password go to the Api unchanged, and the observer receives the sign-in result.
     */
    public void login(Observer observable, String phone, String password) {
        Api.getInstance(BaseApi.URL).login(observable, phone, password);
    }

    /**
     * A null bean returns 0 without touching the cache or the database. Otherwise the bean is
     * cached first, and the value returned is whatever UserDbManger.insert returns.
     */
    public long savaUserData(UserBean userBean) {
        if (userBean == null)
            return 0L;
        UserCacheUtils.set("user_bean_key", userBean);

        long savaLong = UserDbManger.getInstance().insert(userBean);
        return savaLong;
    }

    /**
     * The type string picks the endpoint: "1" calls getForgetSmsCode, "2" calls
     * getRegisterSmsCode, and "3" or "6" both call getSoinCreateSmsCode. Any other value,
     * including null, matches no branch, so no request is sent and the observer is never called.
     * "1".equals(type) keeps a null type from throwing.
     */
    public void getSmsCaptcha(Observer observable, String mobile, String type) {
        if ("1".equals(type)) {
            Api.getInstance(BaseApi.URL).getForgetSmsCode(observable, mobile);//获取smsCaptcha
        } else if ("2".equals(type)) {
            Api.getInstance(BaseApi.URL).getRegisterSmsCode(observable, mobile);//注册
        } else if ("3".equals(type) || "6".equals(type)) {
            Api.getInstance(BaseApi.URL).getSoinCreateSmsCode(observable, mobile);
        }
    }

    /**
     * The Api method takes newPassword before smsCaptcha, so the two arguments are passed in a
     * different order from this method's own parameters.
     */
    public void resetUserPwd(Observer observable, String phone, String smsCaptcha, String newPassword) {
        Api.getInstance(BaseApi.URL).resetUserPwd(observable, phone, newPassword, smsCaptcha); //重置用户密码
    }

    /**
     * The Api takes password before smsCaptcha, which is the reverse of this method's parameter
     * order, and refereeId comes last in both.
     */
    public void register(Observer observable, String phone, String smsCaptcha, String password, String refereeId) {
        Api.getInstance(BaseApi.URL).register(observable, phone, password, smsCaptcha, refereeId);
    }

    public void sendEmailCode(Observer observable, String email) {
        Api.getInstance(BaseApi.URL).sendEmailCode(observable, email);
    }

    public void submitUserBindingEmail(Observer observable, String email, String vCode) {
        Api.getInstance(BaseApi.URL).submitUserBindingEmail(observable, email, vCode);
    }

    public void sendEmailCodeByVerity(Observer observable) {
        Api.getInstance(BaseApi.URL).sendEmailCodeByVerity(observable);
    }

    public void verityEmailCode(Observer observable, String vCode) {
        Api.getInstance(BaseApi.URL).verityEmailCode(observable, vCode);
    }


    public void sendNewPhone(Observer observable, String mobile) {
        Api.getInstance(BaseApi.URL).sendNewPhone(observable, mobile);
    }

    /**
     * All four values, including the token from the earlier old-phone step, are passed in the same
     * order they arrive.
     */
    public void bindingNewPhone(Observer observable, String smsCaptcha, String mobile, String oldSmsCaptcha, String token) {
        Api.getInstance(BaseApi.URL).bindingNewPhone(observable, smsCaptcha, mobile, oldSmsCaptcha, token);
    }

    public void sendSmsOfChangePwd(Observer observable, String mobile) {
        Api.getInstance(BaseApi.URL).sendSmsOfChangePwd(observable, mobile);
    }

    public void changePwd(Observer observable, String oldPassword, String newPassword, String rePassword) {
        Api.getInstance(BaseApi.URL).changePwd(observable, oldPassword, newPassword, rePassword);
    }

    /**
     * This call goes to the URL_BLUEKU base instead of the default URL.
     */
    public void getUserEntryCompanyInfo(Observer observer, String corpCheckinCode, String userId) {
        Api.getInstance(BaseApi.URL_BLUEKU).getUserEntryCompanyInfo(observer, corpCheckinCode, userId);
    }

    public void updateUserHeadIma(Observer observable, String avatarUrl) {
        Api.getInstance(BaseApi.URL).updateUserHeadIma(observable, avatarUrl);
    }

    public void updateUserNike(Observer observable, String nickName, String userId) {
        Api.getInstance(BaseApi.URL).updateUserNike(observable, nickName, userId);
    }

    /**
     * This method and the ones after it take an AbsObserver rather than a raw Observer, but they
     * forward it the same way.
     */
    public void verifySmsCode(AbsObserver absObserver, String oldMobile, String smsCaptcha) {
        Api.getInstance(BaseApi.URL).verifySmsCode(absObserver, oldMobile, smsCaptcha);//老手机号验证
    }

    public void submitNameAndIdCard(AbsObserver absObserver, String name, String idCard) {
        Api.getInstance(BaseApi.URL).submitNameAndIdCard(absObserver, name, idCard);//提交姓名和身份证
    }


    public void verityOldPhone(AbsObserver absObserver, String smsCaptcha, String mobile, String token) {
        Api.getInstance(BaseApi.URL).verityOldPhone(absObserver, smsCaptcha, mobile, token);
    }

    public void verityPhoneCode(AbsObserver absObserver, String smsCaptcha, String token) {
        Api.getInstance(BaseApi.URL).verityPhoneCode(absObserver, smsCaptcha, token);
    }

    /**
     * Card recognition is sent to the URL_PAY base, with the token and the card side passed
     * unchanged.
     */
    public void identityIdCard(AbsObserver absObserver, String token, String cardSide) {
        Api.getInstance(BaseApi.URL_PAY).identityIdCard(absObserver, token, cardSide);
    }
}
