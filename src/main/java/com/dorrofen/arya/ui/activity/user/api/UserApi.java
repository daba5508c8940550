/*
 * Wraps the user-account HTTP endpoints behind fire-and-forget methods whose results arrive on the
 * EventBus rather than as return values. The endpoints cover sign-up, sign-in, password reset, SMS
 * and email captchas, phone and email binding, profile and avatar, balance, real-name
 * verification, user config and online parameters. Each method builds an endpoint from the
 * inherited URL or URL_PAY base, fills either a JSON body or the inherited shared param map, and
 * hands it to the inherited mHttpManager with an anonymous HttpListener. On success the listener
 * parses the body with GsonUtil, substitutes an empty bean when the body is empty or parsing
 * fails, tags it where needed and posts it; on failure most post a bare bean, sometimes carrying
 * the error code. Subscribers tell results apart by bean class and by tag fields such as status,
 * sourceType and _type, while a few methods write to the database, UserCacheUtils or
 * SimplePreference instead.
 */
package com.dorrofen.arya.ui.activity.user.api;

import android.content.Context;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.user.api.bean.BindingResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.ForgetPwdResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.NetConfigRespose;
import com.dorrofen.arya.ui.activity.user.api.bean.NetConfigResult;
import com.dorrofen.arya.ui.activity.user.api.bean.OnloadParamResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.RealNameStatusResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.RealNameTokenResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.SetConfigResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.SignInResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.SignUpResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.SmsCaptchaResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.UserBalanceResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.UserInfoUpdateResponse;
import com.dorrofen.arya.ui.activity.user.api.bean.UserInfoUploadAvatarResponse;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.ChangePwdResponse;
import com.dorrofen.arya.utils.Utils;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * URL, URL_PAY, mHttpManager and param are not declared here but are used by every method, so they
 * come from BaseApi; all the requests of one instance share that single param map.
 */
public class UserApi extends BaseApi {

    public static final String TAG = "UserApi";

    /**
     * The Context is only handed to BaseApi; the device fields below read the application context
     * from MyApplication instead.
     */
    public UserApi(Context con) {
        super(con);
    }

    /**
     * 用户注册
     *
     * @param phoneNum
     * @param mobileCode 手机验证码
     * @param code       邀请码
     */
    public void userSignUp(String phoneNum, String pwd, String mobileCode, String code) {

        // Sends a JSON POST to api/signup with the phone, password and SMS captcha, plus a nested
        // device object.
        String url = URL + "api/signup";

        // The device object carries the platform, app version and device id from BumuCenterMgr,
        // read with the application context; several other requests here build the same three
        // keys.
        JSONObject device = new JSONObject();
        StringUtil.jsonObjectAddPram(device, "platform", BumuCenterMgr.getPlatform());
        StringUtil.jsonObjectAddPram(device, "version", BumuCenterMgr.getCurrentVersion(MyApplication.getAppContext()));
        StringUtil.jsonObjectAddPram(device, "id", BumuCenterMgr.getDeviceID(MyApplication.getAppContext()));

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "phone_num", phoneNum);
        StringUtil.jsonObjectAddPram(json, "login_pwd", pwd);
        StringUtil.jsonObjectAddPram(json, "sms_captcha_code", mobileCode);
        // The invitation code is optional: when StringUtil.isEmpty reports it empty, the "code"
        // key is left out of the body entirely rather than sent as an empty value.
        if (!StringUtil.isEmpty(code)) {
            StringUtil.jsonObjectAddPram(json, "code", code);
        }
        StringUtil.jsonObjectAddPram(json, "device", device);

        mHttpManager.doPostRequest(url, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String body) {
                // An empty body or a parse exception both end with response null, and the fallback
                // below replaces it with a default SignUpResponse. Every success path therefore
                // still posts one SignUpResponse.
                SignUpResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, SignUpResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (response == null) {
                    response = new SignUpResponse();
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // On transport failure the posted bean holds only the failure code, so a
                // subscriber has to tell failure from success by its code rather than by the
                // event's class.
                SignUpResponse response = new SignUpResponse();
                response.setCode(code);

                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取比慕验证码
     *
     * @param phoneNum
     * @param type     1 为忘记密码  2为注册
     */
    @Deprecated
    public void getSmsCaptcha(String phoneNum, final String type) {
        // url stays null for an empty type or any value other than 1 to 6. With type "7", for
        // example, the body is still built, but the guard below skips the request and nothing is
        // posted, so a subscriber waiting for an SmsCaptchaResponse receives no event.
        String url = null;
        if (!StringUtil.isEmpty(type)) {
            // Types 1, 4 and 5 all resolve to the same password-change SMS endpoint; only the
            // sourceType echoed back in the response tells them apart.
            if ("1".equals(type)) {
                url = URL + "api/sms/password/change";//修改密码
            } else if ("2".equals(type)) {
                url = URL + "api/sms/register";//注册
            } else if ("3".equals(type) || "6".equals(type)) {
                url = URL + "api/sms/soin/person/create";//绑定集合or第一次创建集合
            } else if ("4".equals(type)) {
                url = URL + "api/sms/password/change";//修改密码
            } else if ("5".equals(type)) {
                url = URL + "api/sms/password/change";//验证码找回密码
            }

        }

        JSONObject device = new JSONObject();
        StringUtil.jsonObjectAddPram(device, "platform", BumuCenterMgr.getPlatform());
        StringUtil.jsonObjectAddPram(device, "version", BumuCenterMgr.getCurrentVersion(MyApplication.getAppContext()));
        StringUtil.jsonObjectAddPram(device, "id", BumuCenterMgr.getDeviceID(MyApplication.getAppContext()));

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "phone_num", phoneNum);
        // The token field is derived from the same phoneNum that is sent in phone_num, by
        // Utils.encryptRegistToken.
        StringUtil.jsonObjectAddPram(json, "token", Utils.encryptRegistToken(phoneNum));
        StringUtil.jsonObjectAddPram(json, "device", device);

        if (!StringUtil.isEmpty(url)) {
            mHttpManager.doPostRequest(url, json.toString(), new HttpListener() {
                @Override
                public void onSuccess(String body) {
                    SmsCaptchaResponse response;
                    try {
                        if (!StringUtil.isEmpty(body)) {
                            response = GsonUtil.GsonToBean(body, SmsCaptchaResponse.class);
                        } else {
                            response = null;
                        }
                    } catch (Exception e) {
                        response = null;
                    }

                    if (response == null) {
                        response = new SmsCaptchaResponse();
                    }
                    // sourceType is set after the null fallback, so even a default bean carries
                    // the caller's type and a subscriber can match the answer to the request that
                    // produced it.
                    response.sourceType = type;

                    EventBus.getDefault().post(response);
                }

                @Override
                public void onFailure(String code, Throwable e) {
                    SmsCaptchaResponse response = new SmsCaptchaResponse();
                    // The failure bean carries both the type and the code, unlike the success
                    // path, where the code comes from the parsed body.
                    response.sourceType = type;
                    response.setCode(code);
                    EventBus.getDefault().post(response);
                }
            });
        }
    }

    /**
     * 忘记密码
     *
     * @param token
     * @param phoneNum
     * @param password     新密码
     * @param mobileCode
     */
    @Deprecated
    public void userForgetPwd(String token, String phoneNum, String password, String mobileCode) {
        // The body uses phone_no, password and code, unlike sign-up's phone_num, login_pwd and
        // sms_captcha_code, so the two sets of keys are not interchangeable.
        String url = URL + "api/forget_pwd";

        JSONObject device = new JSONObject();
        StringUtil.jsonObjectAddPram(device, "platform", BumuCenterMgr.getPlatform());
        StringUtil.jsonObjectAddPram(device, "version", BumuCenterMgr.getCurrentVersion(MyApplication.getAppContext()));
        StringUtil.jsonObjectAddPram(device, "id", BumuCenterMgr.getDeviceID(MyApplication.getAppContext()));

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "phone_no", phoneNum);
        StringUtil.jsonObjectAddPram(json, "password", password);
        StringUtil.jsonObjectAddPram(json, "code", mobileCode);
        StringUtil.jsonObjectAddPram(json, "device", device);

        // The token decides both the request overload and the event class. An empty token posts
        // without it and answers with ForgetPwdResponse; a non-empty token is passed to the
        // three-argument doPostRequest and answers with ChangePwdResponse. Subscribers must listen
        // for the class that matches the path they triggered.
        if (StringUtil.isEmpty(token)) {
            mHttpManager.doPostRequest(url, json.toString(), new HttpListener() {
                @Override
                public void onSuccess(String body) {
                    ForgetPwdResponse response;
                    try {
                        if (!StringUtil.isEmpty(body)) {
                            response = GsonUtil.GsonToBean(body, ForgetPwdResponse.class);
                        } else {
                            response = null;
                        }
                    } catch (Exception e) {
                        response = null;
                    }

                    if (response == null) {
                        response = new ForgetPwdResponse();
                    }
                    EventBus.getDefault().post(response);
                }

                @Override
                public void onFailure(String code, Throwable e) {
                    ForgetPwdResponse response = new ForgetPwdResponse();
                    response.setCode(code);
                    EventBus.getDefault().post(response);
                }
            });
        } else {
            // The token occupies the slot that the other authenticated calls here fill with their
            // requestId.
            mHttpManager.doPostRequest(url,token,json.toString(), new HttpListener() {
                @Override
                public void onSuccess(String body) {
                    ChangePwdResponse response;
                    try {
                        if (!StringUtil.isEmpty(body)) {
                            response = GsonUtil.GsonToBean(body, ChangePwdResponse.class);
                        } else {
                            response = null;
                        }
                    } catch (Exception e) {
                        response = null;
                    }

                    if (response == null) {
                        response = new ChangePwdResponse();
                    }
                    EventBus.getDefault().post(response);
                }

                @Override
                public void onFailure(String code, Throwable e) {
                    ChangePwdResponse response = new ChangePwdResponse();
                    response.setCode(code);
                    EventBus.getDefault().post(response);
                }
            });

        }
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param password 密码
     * @param flag     登录标志 1和2要分开
     */
    @Deprecated
    public void userSignIn(String username, String password, final int flag) {
        // Posts the phone number and password with the device object to api/signin and answers
        // with a SignInResponse tagged by flag.
        String url = URL + "api/signin";

        //构造需要的参数
        JSONObject device = new JSONObject();
        StringUtil.jsonObjectAddPram(device, "platform", BumuCenterMgr.getPlatform());
        StringUtil.jsonObjectAddPram(device, "version", BumuCenterMgr.getCurrentVersion(MyApplication.getAppContext()));
        StringUtil.jsonObjectAddPram(device, "id", BumuCenterMgr.getDeviceID(MyApplication.getAppContext()));

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "phone_num", username);
        StringUtil.jsonObjectAddPram(json, "login_pwd", password);
        StringUtil.jsonObjectAddPram(json, "device", device);

        //通过回调处理响应
        mHttpManager.doPostRequest(url, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String body) {
                // Logs the raw response body before parsing, so whatever the server returns,
                // including any token in it, reaches the log.
                MyLog.e("登陆返回参数  " + body);
                SignInResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, SignInResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    response = new SignInResponse();
                }
                // _type copies flag on both success and failure. For example, a call with flag 2
                // posts a SignInResponse whose _type is 2, and a subscriber waiting for flag 1 can
                // ignore it; getUserInfo posts the same class, tagged the same way.
                response._type = flag;

                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                SignInResponse response = new SignInResponse();
                response.setCode(code);
                response._type = flag;

                EventBus.getDefault().post(response);
            }
        });
    }


    /**
     * 信息更新
     */
    @Deprecated
    public void userInfoUpdate(String requestid, String userId, String nickName) {
        // Sends the profile change as an authenticated POST using requestid; user_id is always
        // included.
        String url = URL + "api/user/info/update";

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "user_id", userId);
        // nick_name is added only when it is non-empty, so an empty or null nickname leaves the
        // field out of the request.
        if (!StringUtil.isEmpty(nickName)) {
            StringUtil.jsonObjectAddPram(json, "nick_name", nickName);
        }

        mHttpManager.doPostRequest(url, requestid, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String body) {
                UserInfoUpdateResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, UserInfoUpdateResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (response == null) {
                    response = new UserInfoUpdateResponse();
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                UserInfoUpdateResponse response = new UserInfoUpdateResponse();
                response.setCode(code);
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 用户上传头像
     *
     * @param requestid
     * @param path
     */
    public void userInfoUploadAvatar(String requestid, final String path) {
        // Wraps the single path in a one-element file list, the form that doUploadFile takes, and
        // passes null as its third argument.
        String url = URL + "api/user/info/upload_avatar";

        File file = new File(path);
        List<File> files = new ArrayList<File>();
        files.add(file);

        mHttpManager.doUploadFile(url, requestid, null, files, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                UserInfoUploadAvatarResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, UserInfoUploadAvatarResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (response == null) {
                    response = new UserInfoUploadAvatarResponse();
                }

                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // Failure prints the stack trace and posts a bare UserInfoUploadAvatarResponse
                // without the failure code.
                e.printStackTrace();
                UserInfoUploadAvatarResponse response = new UserInfoUploadAvatarResponse();
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取邮箱验证码
     *
     * @param requestId
     * @param email
     */
    @Deprecated
    public void getEmailCaptcha(String requestId, String email) {
        // Requests an email captcha by GET, with the address as the only query parameter.
        String url = URL + "api/user/info/email/bind/code/send";

        // param is shared by every GET method of this instance, so it is cleared first; otherwise
        // keys such as user_id or userId left by an earlier call would be sent along.
        param.clear();
        param.put("email", email);

        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                // If GsonToBean throws, or returns null so that the status assignment throws, the
                // empty catch leaves response null. The check below then supplies a fresh bean, so
                // every success path posts status "1".
                BindingResponse response = null;
                if (!StringUtil.isEmpty(body)) {
                    try {
                        response = GsonUtil.GsonToBean(body, BindingResponse.class);
                        response.status = "1";
                    } catch (Exception e) {
                    }
                }
                if (response == null) {
                    response = new BindingResponse();
                    response.status = "1";
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // Failure posts a BindingResponse with no status set, unlike both success paths.
                BindingResponse response = new BindingResponse();
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 绑定邮箱
     *
     * @param requestId
     * @param email
     * @param captcha
     */
    @Deprecated
    public void verifyEmail(String requestId, String email, String captcha) {
        // Posts the email and the captcha for binding; success answers are tagged with status "2".
        String url = URL + "api/user/info/email/bind";

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "email", email);
        StringUtil.jsonObjectAddPram(json, "code", captcha);

        mHttpManager.doPostRequest(url, requestId, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String body) {
                BindingResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, BindingResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (response == null) {
                    response = new BindingResponse();
                }

                // status is assigned after the null fallback, so parsed and default beans alike
                // are tagged "2".
                response.status = "2";
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                BindingResponse response = new BindingResponse();
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取邮箱验证码
     *
     * @param requestId
     */
    public void getGeneralEmailCaptcha(String requestId) {
        // Sends a GET with no query parameters; the clear removes keys left by an earlier call so
        // they are not sent here.
        String url = URL + "api/user/info/email/code/send";

        param.clear();

        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                BindingResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, BindingResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (response == null) {
                    response = new BindingResponse();
                }
                // Status "1" is set on both success and failure, so subscribers see this request's
                // answer with the same tag either way.
                response.status = "1";

                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                BindingResponse response = new BindingResponse();
                response.status = "1";

                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 绑定邮箱
     *
     * @param requestId
     * @param captcha
     */
    public void verifyGeneralEmail(String requestId, String captcha) {
        // Posts only the captcha code and answers with a BindingResponse; success is tagged "2"
        // and failure is left untagged.
        String url = URL + "api/user/info/email/code/check";

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "code", captcha);

        mHttpManager.doPostRequest(url, requestId, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String body) {
                BindingResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, BindingResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (response == null) {
                    response = new BindingResponse();
                    response.status = "2";// 不为1  便为2
                }
                response.status = "2";// 不为1  便为2
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                BindingResponse response = new BindingResponse();

                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param requestId
     * @param phoneNum
     * @param type
     */
    public void getSmsV2Captcha(String requestId, String phoneNum, final String type) {
        // Builds the same body as getSmsCaptcha, including the phone-derived token, but always
        // targets the phone-change endpoint and sends requestId; type only tags the answer and
        // does not choose the URL.
        String url =URL + "api/sms/phone/change";

        JSONObject device = new JSONObject();
        StringUtil.jsonObjectAddPram(device, "platform", BumuCenterMgr.getPlatform());
        StringUtil.jsonObjectAddPram(device, "version", BumuCenterMgr.getCurrentVersion(MyApplication.getAppContext()));
        StringUtil.jsonObjectAddPram(device, "id", BumuCenterMgr.getDeviceID(MyApplication.getAppContext()));

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "phone_num", phoneNum);
        StringUtil.jsonObjectAddPram(json, "token", Utils.encryptRegistToken(phoneNum));
        StringUtil.jsonObjectAddPram(json, "device", device);

        mHttpManager.doPostRequest(url, requestId, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String body) {
                SmsCaptchaResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, SmsCaptchaResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (response == null) {
                    response = new SmsCaptchaResponse();
                }
                response.sourceType = type;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // The failure bean keeps sourceType but carries no failure code.
                SmsCaptchaResponse response = new SmsCaptchaResponse();
                response.sourceType = type;
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 绑定新手机号
     *
     * @param requestId
     * @param phoneNum
     * @param pwd
     * @param mobileCode
     * @param identityToken
     */
    public void bindingNewPhone(String requestId, String phoneNum, String pwd, String mobileCode, String identityToken) {
        // Posts the new phone number, password, SMS code and identity token with the device
        // object; the answer is a BindingResponse tagged "3".
        String url = URL + "api/user/info/phone/change";

        JSONObject device = new JSONObject();
        StringUtil.jsonObjectAddPram(device, "platform", BumuCenterMgr.getPlatform());
        StringUtil.jsonObjectAddPram(device, "version", BumuCenterMgr.getCurrentVersion(MyApplication.getAppContext()));
        StringUtil.jsonObjectAddPram(device, "id", BumuCenterMgr.getDeviceID(MyApplication.getAppContext()));

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "phone_no", phoneNum);
        StringUtil.jsonObjectAddPram(json, "password", pwd);
        StringUtil.jsonObjectAddPram(json, "code", mobileCode);
        StringUtil.jsonObjectAddPram(json, "device", device);
        StringUtil.jsonObjectAddPram(json, "identity_token", identityToken);

        mHttpManager.doPostRequest(url, requestId, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String body) {
                // Same pattern as getEmailCaptcha: a parse exception or a null parse result is
                // swallowed, and the fallback below guarantees a bean tagged "3".
                BindingResponse response = null;
                if (!StringUtil.isEmpty(body)) {
                    try {
                        response = GsonUtil.GsonToBean(body, BindingResponse.class);
                        response.status = "3";
                    } catch (Exception e) {
                    }
                }
                if (response == null) {
                    response = new BindingResponse();
                    response.status = "3";
                }

                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // Failure posts a BindingResponse with no status, so the tag-based subscribers see
                // it without the "3" tag.
                BindingResponse response = new BindingResponse();
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 查询用户余额
     *
     * @param requestId
     */
    public void userCheckBalances(String requestId, final UserBean mUserBean) {
        // mUserBean must be non-null, because its user id is read before the request is sent; the
        // same bean object is then updated in the callback.
        String url = URL + "api/user/balance";

        param.clear();
        param.put("user_id", mUserBean.getUserId());

        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                UserBalanceResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, UserBalanceResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    response = new UserBalanceResponse();
                }

                // The posted event is the updated UserBean itself, not the balance response. If
                // the body is empty, cannot be parsed or has no result, the fallback bean has a
                // null result and nothing is saved or posted.
                UserBalanceResponse.ResultBean result = response.result;
                if (result != null) {
                    String balance = result.balance;
                    // An empty balance is normalised, so a result with balance "" or null is
                    // stored as "0.00"; a result with "12.50" is stored unchanged.
                    if (StringUtil.isEmpty(balance)) {
                        balance = "0.00";
                    }
                    // The bean is changed in place, written to the database through UserDbManger,
                    // cached under "user_bean_key" and then posted. Subscribers and later cache
                    // reads therefore see the new balance.
                    mUserBean.setBalance(balance);
                    UserDbManger.getInstance().update(mUserBean);
                    UserCacheUtils.set("user_bean_key", mUserBean);
                    EventBus.getDefault().post(mUserBean);
                }
            }

            // Failures post nothing and leave the stored balance as it was.
            @Override
            public void onFailure(String code, Throwable e) {
            }
        });
    }

    /**
     * 获取个人信息
     *
     * @param requestId
     * @param userId
     * @param flag
     */
    public void getUserInfo(String requestId, final String userId, final int flag) {
        // Fetches the profile by GET with user_id and posts it as a SignInResponse, the same class
        // that userSignIn uses, tagged with flag.
        String url = URL + "api/user/info";

        param.clear();
        param.put("user_id", userId);
        MyLog.e(String.format("获取个人信息 url<%s>", url));
        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                MyLog.e(String.format("获取个人信息 返回结果  <%s>", body));
                SignInResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, SignInResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    response = new SignInResponse();
                }

                // _type is set on both paths so that screens listening for SignInResponse can
                // ignore profile answers meant for another flag.
                response._type = flag;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                MyLog.e(String.format("获取个人信息 请求失败  "));
                SignInResponse response = new SignInResponse();
                response._type = flag;
                EventBus.getDefault().post(response);
            }
        });
    }


    /**
     * 获取在线参数
     *
     */
    public void getOnloadParam(  ) {
        // Uses the doGetRequest overload without a requestId, and reports results only through
        // SimplePreference; no event is posted on any path.
        String url = URL + "api/v1/parameter";

        param.clear();

        MyLog.e(String.format("在线参数 url<%s>", url));
        mHttpManager.doGetRequest(url, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                MyLog.e(String.format("在线参数 返回结果  <%s>", body));
                OnloadParamResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, OnloadParamResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    response = new OnloadParamResponse();
                }
                OnloadParamResponse.ResultBean result = response.getResult();
                // With a result, all four keys are overwritten with whatever the getters return.
                if (result != null) {
                    SimplePreference.getPreference(MyApplication.getAppContext()).saveString("default_share_url", result.getDefault_share_url());
                    SimplePreference.getPreference(MyApplication.getAppContext()).saveString("default_min_app_version_code", result.getMin_app_version_code());
                    SimplePreference.getPreference(MyApplication.getAppContext()).saveString("default_kefu_phone", result.getContact_us_phone());
                    SimplePreference.getPreference(MyApplication.getAppContext()).saveString("geshui", result.getGeshui());
                }else {
                    SimplePreference.getPreference(MyApplication.getAppContext()).saveString("default_share_url", "http://share.example/app");
                    SimplePreference.getPreference(MyApplication.getAppContext()).saveString("default_kefu_phone", "10000000000");
                }
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // Failure writes the same two defaults as the missing-result branch.
                MyLog.e(String.format("在线参数 请求失败  "));
                SimplePreference.getPreference(MyApplication.getAppContext()).saveString("default_share_url", "http://share.example/app");
                SimplePreference.getPreference(MyApplication.getAppContext()).saveString("default_kefu_phone", "10000000000");
            }
        });
    }




    /**
     * Posts the notification id, user id and stage in camelCase keys.
     */
    public void getNotificationFeedBack(String requestId, String userId, String notificationId, String stage) {
        String url = URL + "api/notification/feedback";

        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "notificationId", notificationId);
        StringUtil.jsonObjectAddPram(json, "userId", userId);
        StringUtil.jsonObjectAddPram(json, "stage", stage);

        mHttpManager.doPostRequest(url, requestId, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String body) {
                // The answer reuses BindingResponse tagged "3", the same class and tag that
                // bindingNewPhone uses. A subscriber filtering on status "3" receives answers from
                // both requests and cannot tell them apart by tag.
                BindingResponse response = null;
                if (!StringUtil.isEmpty(body)) {
                    try {
                        response = GsonUtil.GsonToBean(body, BindingResponse.class);
                        response.status = "3";
                    } catch (Exception e) {
                    }
                }
                if (response == null) {
                    response = new BindingResponse();
                    response.status = "3";
                }

                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                BindingResponse response = new BindingResponse();
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取实名认证状态
     * @param requestId
     * @param userId
     */
    public void getRealName(String requestId, String userId) {
        // Goes to the URL_PAY base instead of URL and sends userId with version "2.0" as query
        // parameters.
        String url = URL_PAY + "api/contract/query/realinfo/status";
        param.clear();
        param.put("userId", userId);
        param.put("version", "2.0");
        MyLog.e(String.format("获取人的实名认证%s", url));
        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                MyLog.e(String.format("获取人的实名认证%s", body));
                RealNameStatusResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, RealNameStatusResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    response = new RealNameStatusResponse();
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                MyLog.e(String.format("获取人的实名认证  "));
                // Failure posts a default RealNameStatusResponse, so subscribers receive one event
                // on every path but must check its contents.
                EventBus.getDefault().post(new RealNameStatusResponse());
            }
        });
    }


    /**
     * 获取实名的信息
     * @param requestId
     * @param userId
     */
    public void getALiRealPerson(String requestId, String userId) {
        // Same parameters as getRealName, sent to the token endpoint on the URL_PAY base; the
        // answer is posted as a RealNameTokenResponse.
        String url = URL_PAY + "api/contract/get/realinfo/token";
        param.clear();
        param.put("userId", userId);
        param.put("version", "2.0");
        MyLog.e(String.format("获取实名认证的信息%s", url));
        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                MyLog.e(String.format("获取实名认证的信息%s", body));
                RealNameTokenResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, RealNameTokenResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    response = new RealNameTokenResponse();
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                MyLog.e(String.format("获取实名认证的信息  "));
                EventBus.getDefault().post(new RealNameTokenResponse());
            }
        });
    }

    /**
     * 回调实名认证成功的状态
     * @param requestId
     * @param userId
     */
    public void realPersonStatusCallBack(String requestId, String userId, String token, String ticketId, String biz, String key) {
        // Forwards the verification results (userId, token, ticketId, biz, key) to the URL_PAY
        // base as query parameters.
        String url = URL_PAY + "econtract/call/back/realinfo/result";
        param.clear();
        param.put("userId", userId);
        param.put("token", token);
        param.put("ticketId", ticketId);
        param.put("biz", biz);
        param.put("key", key);
        MyLog.e(String.format("回调实名认证成功的状态%s", url));
        // Both callbacks only log, so the caller gets no event and no confirmation either way.
        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                MyLog.e(String.format("回调实名认证成功的状态%s", body));
            }

            @Override
            public void onFailure(String code, Throwable e) {
                MyLog.e(String.format("回调实名认证成功的状态  失败"));
            }
        });
    }



    /**
     * 获取用户配置信息
     * @param requestId
     * @param userId
     */
    public void getConfig(String requestId, String userId) {
        // Fetches the user's config entries by GET and caches them as a key-to-value map under
        // "user_bean_config_key"; no event is posted.
        String url = URL + "api/user/config/query";// 获取配置信息
        param.clear();
        param.put("userId", userId);
        MyLog.e(String.format("获取用户配置信息%s", url));
        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                MyLog.e(String.format("获取用户配置信息%s", body));
                try {
                    if (!StringUtil.isEmpty(body)) {
                        NetConfigRespose response = GsonUtil.GsonToBean(body, NetConfigRespose.class);
                        // A TreeMap keeps the keys sorted, and a repeated key keeps its last
                        // value. For example, entries (a,1) and (a,2) give {a=2}.
                        Map<String, String> map = new TreeMap<>();
                        if (response.getResult() != null && response.getResult().size() > 0) {
                            for (NetConfigResult mNetConfigResult : response.getResult()) {
                                map.put(mNetConfigResult.getConfigKey(), mNetConfigResult.getConfigValue());
                            }
                        }
                        // The map is stored even when the result is null or empty, which replaces
                        // any earlier cached config with an empty map.
                        UserCacheUtils.set("user_bean_config_key", map);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // Failure only logs and leaves the cached map unchanged.
                MyLog.e(String.format("获取用户配置信息  失败"));
            }
        });
    }


    /**
     * 保存设置
     * @param requestId
     * @param userId
     * @param key
     * @param value
     */
    public void setConfig(String requestId, String userId, String key, String value) {
        // Sends the key and value as GET query parameters; the map cached by getConfig is not
        // updated here.
        String url = URL + "api/user/config/set";// 保存配置信息
        param.clear();
        param.put("userId", userId);
        param.put("key", key);
        param.put("value", value);
        MyLog.e(String.format("保存用户配置信息%s", url));
        mHttpManager.doGetRequest(url, requestId, param, new HttpListener() {
            @Override
            public void onSuccess(String body) {
                MyLog.e(String.format("保存用户配置信息%s", body));
                SetConfigResponse response;
                try {
                    if (!StringUtil.isEmpty(body)) {
                        response = GsonUtil.GsonToBean(body, SetConfigResponse.class);
                    } else {
                        response = null;
                    }
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    response = new SetConfigResponse();
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                MyLog.e(String.format("保存用户配置信息  失败"));
                // Failure posts a default SetConfigResponse, so subscribers receive one event on
                // success and failure alike.
                EventBus.getDefault().post(new SetConfigResponse());
            }
        });
    }
}
