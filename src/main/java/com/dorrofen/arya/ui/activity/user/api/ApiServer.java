/*
 * Declares the account HTTP endpoints for Retrofit, with paths relative to the base URL given to
 * Api. Every method returns an Observable of CommonResult, typed by its payload or left raw for
 * the three phone-change checks. JSON requests use @Body objects, lookups use @GET with @Query
 * strings, and the two uploads use @Multipart with a @PartMap whose keys Api builds to include the
 * filename.
 */
package com.dorrofen.arya.ui.activity.user.api;

import com.dorrofen.arya.ui.activity.user.api.mvp.request.BindingNewPhoneRequest;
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
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * With the RxJava adapter, a method here only describes a call; the request runs when its
 * Observable is subscribed, which Api does right away through RxJavaUtils.
 */
public interface ApiServer {


    /*
    * 登录
    * */
    @POST("api/signin")
    Observable<CommonResult<SignInBeanResponse>> login(@Body LoginRequest mobile);

    /*
    * 获取注册手机短信
    * */
    @POST("api/sms/register")
    Observable<CommonResult<SmsCaptchaResponse>> registerSms(@Body LoginRequest phoneNo);

    /**
     * Takes the same LoginRequest body as registerSms, sent to a different SMS path.
     */
    @POST("api/sms/soin/person/create")
    Observable<CommonResult<SmsCaptchaResponse>> soinCreateSms(@Body LoginRequest phoneNo);

    /*
    * 注册
    * */
    @POST("api/signup")
    Observable<CommonResult<SignInBeanResponse>> register(@Body RegisterRequest registerRequest);

    /*
    * 忘记密码id发送短信
    * */
    @POST("api/sms/password/change")
    Observable<CommonResult<SmsCaptchaResponse>> passwordChangeSms(@Body LoginRequest phoneNo);

    /*
    * 忘记密码生成token
    * */
    @POST("api/verify/code")
    Observable<CommonResult<ChangePwdVerifyCodeResponse>> verifySmsCode(@Body ForgetRequest forgetRequest);

    /*
    * 修改密码
    * */
    @POST("api/forget_pwd")
    Observable<CommonResult<SignInBeanResponse>> resetUserPwd(@Body ForgetRequest forgetRequest);

    /**
     * 获取邮箱验证码
     *
     * @param email 邮箱号
     */
    @GET("api/user/info/email/bind/code/send")
    Observable<CommonResult<UserBindingEmailResponse>> sendEmailCode(@Query("email") String email);


    /**
     * 再次获取验证码
     *
     */
    @GET("api/user/info/email/code/send")
    Observable<CommonResult<UserBindingEmailResponse>> sendEmailCodeByVerity();

    /**
     * 提交验证
     *
     * @param request request
     */
    @POST("api/user/info/email/bind")
    Observable<CommonResult<UserBindingEmailResponse>> submitUserBindingEmail(@Body BindingEmailResponse request);


    /**
     * 验证邮箱验证码
     *
     * @param request request
     */
    @POST("api/user/info/email/code/check")
    Observable<CommonResult<UserBindingEmailResponse>> verityEmailCode(@Body VerityCodeRequest request);

    /**
     * 发送手机短信
     *
     * @param request request
     */
    @POST("api/sms/phone/change")
    Observable<CommonResult<SmsCaptchaResponse>> sendNewPhone(@Body LoginRequest request);


    /**
     * 绑定手机
     */

    @POST("api/user/info/phone/change")
    Observable<CommonResult<UserBindingEmailResponse>> bindingNewPhone(@Body BindingNewPhoneRequest loginRequest);

    /**
     * The only account path under api/v2. Api sends the verification value in ForgetRequest's
     * token field here.
     */
    @POST("api/v2/user/pwd/change")
    Observable<CommonResult<ChangePwdResponse>> changePwd(@Body ForgetRequest forgetRequest);


    /**
     * 进驻首页
     */

    @GET("api/v1/portal")
    Observable<CommonResult<UserEntryCompanyInfoResponse>> getUserEntryCompanyInfo(@Query("district_id") String districtId, @Query("device_type") String deviceType);

    /**
     * Profile update endpoint; Api fills only userId and nickName for it.
     */
    @POST("api/user/info/update")
    Observable<CommonResult<UserInfoUpdateResponse>> updateUserNike(@Body UpdateUserInfoRequest request);

    @Multipart
    @POST("api/user/info/upload_avatar")
    Observable<CommonResult<UserInfoUploadAvatarResponse>> updateUserHeadIma(@PartMap Map<String, RequestBody> map);


    /**
     * Raw CommonResult, so callers read only success and message. The body carries the name and
     * card number.
     */
    @POST("api/user/info/phone/change/card/validate")
    Observable<CommonResult> submitNameAndIdCard(@Body IdCardRequest request);


    /**
     * Shares IdCardRequest with the card check but uses its phone fields: new phone, old phone and
     * type.
     */
    @POST("api/user/info/phone/change/old/validate")
    Observable<CommonResult> verityOldPhone(@Body IdCardRequest request);

    /**
     * Same IdCardRequest body, with new phone and code set by Api.verityPhoneCode.
     */
    @POST("api/user/info/phone/change/confirm")
    Observable<CommonResult> verityPhoneCode(@Body IdCardRequest request);


    /**
     * Receives the image part named file and a plain side part, both built by Api.identityIdCard
     * in one map.
     */
    @Multipart
    @POST("api/wallet/identity/idcard")
    Observable<CommonResult<IdentityIdCardResponse>> identityIdCard(@PartMap Map<String, RequestBody> map);
}
