/*
 * Builds request bodies for the account endpoints: login, registration, password reset and change,
 * email and phone binding, identity checks, and avatar and nickname updates. It issues them
 * through a Retrofit ApiServer proxy. Each public method fills a request object or multipart map
 * from its arguments, calls the matching ApiServer method to get an Observable, and hands that to
 * RxJavaUtils.toSubscribeOriginal with the caller's observer. The methods return nothing, so
 * results reach the caller only through that observer. Most JSON requests carry a DeviceBean from
 * getDevice, and the SMS-sending requests are built by getLoginRequest, which adds a token derived
 * from the phone number.
 */
package com.dorrofen.arya.ui.activity.user.api;

import android.text.TextUtils;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.MvpBaseApi;
import com.dorrofen.arya.ui.activity.user.api.mvp.request.BindingNewPhoneRequest;
import com.dorrofen.arya.ui.activity.user.api.mvp.request.DeviceBean;
import com.dorrofen.arya.ui.activity.user.api.mvp.request.ForgetRequest;
import com.dorrofen.arya.ui.activity.user.api.mvp.request.IdCardRequest;
import com.dorrofen.arya.ui.activity.user.api.mvp.request.LoginRequest;
import com.dorrofen.arya.ui.activity.user.api.mvp.request.RegisterRequest;
import com.dorrofen.arya.ui.activity.user.api.mvp.request.UpdateUserInfoRequest;
import com.dorrofen.arya.ui.activity.user.api.mvp.request.VerityCodeRequest;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.BindingEmailResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.ChangePwdResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.ChangePwdVerifyCodeResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.IdentityIdCardResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SignInBeanResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserBindingEmailResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserEntryCompanyInfoResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserInfoUpdateResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserInfoUploadAvatarResponse;
import com.dorrofen.arya.utils.Utils;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Api extends MvpBaseApi {

    /**
     * Retrofit proxy for ApiServer, created in the constructor from the retrofit instance set up
     * by the base class for the given base URL.
     */
    ApiServer server;

    public Api(String baseUrl) {
        super(baseUrl);

        server = retrofit.create(ApiServer.class);
    }

    /**
     * Builds a new Api, and so a new ApiServer proxy, on every call; nothing is cached.
     */
    public static Api getInstance(String baseUrl) {
        return new Api(baseUrl);
    }

    /**
     * Login sends phone, password and device but no token; only the SMS requests built by
     * getLoginRequest add one.
     */
    public void login(Observer observer, String mobile, String psw) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setDevice(getDevice());
        loginRequest.setPhoneNum(mobile);
        loginRequest.setLoginPwd(psw);

        Observable<CommonResult<SignInBeanResponse>> user = server.login(loginRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    /**
     * Sends the same request to the same password-change SMS endpoint as sendSmsOfChangePwd.
     */
    public void getForgetSmsCode(Observer observer, String phoneNo) {
        LoginRequest loginRequest = getLoginRequest(phoneNo);

        Observable<CommonResult<SmsCaptchaResponse>> user = server.passwordChangeSms(loginRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    /**
     * The SMS code goes in ForgetRequest's code field; changePwd puts its third argument in the
     * token field instead.
     */
    public void resetUserPwd(Observer observer, String phoneNo, String psw, String smsCaptchaCode) {
        ForgetRequest forgetRequest = new ForgetRequest();
        forgetRequest.setDevice(getDevice());
        forgetRequest.setPhoneNo(phoneNo);
        forgetRequest.setPassword(psw);
        forgetRequest.setCode(smsCaptchaCode);

        Observable<CommonResult<SignInBeanResponse>> user = server.resetUserPwd(forgetRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    /**
     * A fresh DeviceBean for every request, with device id, platform and current app version read
     * through BumuCenterMgr using the application context.
     */
    private DeviceBean getDevice() {
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setId(BumuCenterMgr.getDeviceID(MyApplication.getAppContext()));
        deviceBean.setPlatform(BumuCenterMgr.getPlatform());
        deviceBean.setVersion(BumuCenterMgr.getCurrentVersion(MyApplication.getAppContext()));
        return deviceBean;
    }

    /**
     * Shared by the forget-password, register, soin-create, new-phone and change-password SMS
     * requests. The token comes from Utils.encryptRegistToken applied to the same phone number
     * placed in the request.
     */
    private LoginRequest getLoginRequest(String phoneNo) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setDevice(getDevice());
        loginRequest.setPhoneNum(phoneNo);

        String token = Utils.encryptRegistToken(phoneNo);
        loginRequest.setToken(token);
        return loginRequest;
    }

    public void getRegisterSmsCode(Observer observer, String phoneNo) {
        LoginRequest loginRequest = getLoginRequest(phoneNo);

        Observable<CommonResult<SmsCaptchaResponse>> user = server.registerSms(loginRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    public void getSoinCreateSmsCode(Observer observer, String phoneNo) {
        LoginRequest loginRequest = getLoginRequest(phoneNo);

        Observable<CommonResult<SmsCaptchaResponse>> user = server.soinCreateSms(loginRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    /**
     * psw goes to loginPwd and code to smsCaptchaCode, while the token argument is stored in the
     * request's code field.
     */
    public void register(Observer observer, String phoneNo, String psw, String code, String token) {
        RegisterRequest loginRequest = new RegisterRequest();
        loginRequest.setDevice(getDevice());
        loginRequest.setPhoneNum(phoneNo);
        loginRequest.setLoginPwd(psw);
        loginRequest.setSmsCaptchaCode(code);
        // The referee (invite) code is sent only when one is given.
        if (!TextUtils.isEmpty(token)) {
            loginRequest.setCode(token);
        }

        Observable<CommonResult<SignInBeanResponse>> user = server.register(loginRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }


    public void sendEmailCode(Observer observer, String email) {
        Observable<CommonResult<UserBindingEmailResponse>> observable = server.sendEmailCode(email);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void submitUserBindingEmail(Observer observer, String email, String code) {
        // BindingEmailResponse is used here as the request body, carrying only the email and code.
        BindingEmailResponse request = new BindingEmailResponse();
        request.setCode(code);
        request.setEmail(email);

        Observable<CommonResult<UserBindingEmailResponse>> observable = server.submitUserBindingEmail(request);

        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Takes only the observer: the GET it triggers has no query or body.
     */
    public void sendEmailCodeByVerity(Observer observer) {
        Observable<CommonResult<UserBindingEmailResponse>> observable = server.sendEmailCodeByVerity();

        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void verityEmailCode(Observer observer, String code) {

        VerityCodeRequest request = new VerityCodeRequest();
        request.setCode(code);

        Observable<CommonResult<UserBindingEmailResponse>> observable = server.verityEmailCode(request);

        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Built by getLoginRequest, so the SMS request for the new phone carries the device and a
     * token derived from that phone.
     */
    public void sendNewPhone(Observer observer, String phone) {
        LoginRequest loginRequest = getLoginRequest(phone);

        Observable<CommonResult<SmsCaptchaResponse>> observable = server.sendNewPhone(loginRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Here the token comes from the caller, not from getLoginRequest's phone-derived value, and it
     * is sent along with device, code, new phone and password.
     */
    public void bindingNewPhone(Observer observer, String newPhone, String password, String code, String token) {
        BindingNewPhoneRequest loginRequest = new BindingNewPhoneRequest();
        loginRequest.setDevice(getDevice());
        loginRequest.setCode(code);
        loginRequest.setPhoneNo(newPhone);
        loginRequest.setToken(token);
        loginRequest.setPassword(password);
        Observable<CommonResult<UserBindingEmailResponse>> user = server.bindingNewPhone(loginRequest);
        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    public void sendSmsOfChangePwd(Observer observer, String phone) {
        LoginRequest loginRequest = getLoginRequest(phone);
        Observable<CommonResult<SmsCaptchaResponse>> user = server.passwordChangeSms(loginRequest);
        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    /**
     * Same fields as resetUserPwd except that the code argument fills token, and it goes to the v2
     * change-password endpoint.
     */
    public void changePwd(Observer observer, String phoneNo, String psw, String code) {
        ForgetRequest forgetRequest = new ForgetRequest();
        forgetRequest.setDevice(getDevice());
        forgetRequest.setPhoneNo(phoneNo);
        forgetRequest.setPassword(psw);
        forgetRequest.setToken(code);

        Observable<CommonResult<ChangePwdResponse>> user = server.changePwd(forgetRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    public void getUserEntryCompanyInfo(Observer observer, String districtId, String deviceType) {
        Observable<CommonResult<UserEntryCompanyInfoResponse>> observable =
                server.getUserEntryCompanyInfo(districtId, deviceType);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Retrofit names each PartMap part with form-data; name="key". Putting a quote and filename
     * into the key gives the part a filename too. For /sdcard/a.jpg the key becomes files";
     * filename="a.jpg, so the header reads name="files"; filename="a.jpg".
     */
    public void updateUserHeadIma(Observer observer, String url) {
        File file = new File(url);
        // The body only points at the file; OkHttp opens it when the request is written, so a bad
        // path fails at send time, not here.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("files" + "\"; filename=\"" + file.getName(), body);

        Observable<CommonResult<UserInfoUploadAvatarResponse>> observable = server.updateUserHeadIma(map);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Only userId and nickName are set on the request; other fields are left unset.
     */
    public void updateUserNike(Observer observer, String nike, String userId) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setUserId(userId);
        request.setNickName(nike);

        Observable<CommonResult<UserInfoUpdateResponse>> observable = server.updateUserNike(request);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Same device, phone and code fields as resetUserPwd, but sent to the verify endpoint, which
     * answers with ChangePwdVerifyCodeResponse.
     */
    public void verifySmsCode(AbsObserver observer, String phoneNo, String code) {

        ForgetRequest forgetRequest = new ForgetRequest();
        forgetRequest.setDevice(getDevice());
        forgetRequest.setPhoneNo(phoneNo);
        forgetRequest.setCode(code);

        Observable<CommonResult<ChangePwdVerifyCodeResponse>> user = server.verifySmsCode(forgetRequest);

        RxJavaUtils.getInstense().toSubscribeOriginal(user, observer);
    }

    public void submitNameAndIdCard(AbsObserver observer, String name, String idNum) {
        //验证身份证
        IdCardRequest request = new IdCardRequest();
        request.setCard(idNum);
        request.setName(name);
        Observable<CommonResult> observable = server.submitNameAndIdCard(request);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);

    }

    /**
     * Uses the same IdCardRequest type as the card check, filling newPhone and oldPhone, with code
     * placed in the type field.
     */
    public void verityOldPhone(AbsObserver observer, String newPhone, String oldPhone, String code) {
        //验证旧的手机号
        IdCardRequest request = new IdCardRequest();
        request.setNewPhone(newPhone);
        request.setOldPhone(oldPhone);
        request.setType(code);
        Observable<CommonResult> observable = server.verityOldPhone(request);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * IdCardRequest again, this time with only newPhone and code set.
     */
    public void verityPhoneCode(AbsObserver observer, String newPhone, String code) {
        //验证新的手机号码
        IdCardRequest request = new IdCardRequest();
        request.setNewPhone(newPhone);
        request.setCode(code);
        Observable<CommonResult> observable = server.verityPhoneCode(request);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


    /**
     * @param url  路径
     * @param side 正反面
     */
    public void identityIdCard(AbsObserver observer, String url, String side) {
        File file = new File(url);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Map<String, RequestBody> map = new HashMap<>();
        // Same filename-in-key form as updateUserHeadIma, but the part is named file rather than
        // files.
        map.put("file" + "\"; filename=\"" + file.getName(), body);
        // side is a separate text part created with a null media type, so it is sent with no
        // Content-Type header as a plain form field.
        map.put("side", RequestBody.create(null, side));

        Observable<CommonResult<IdentityIdCardResponse>> observable = server.identityIdCard(map);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
}
