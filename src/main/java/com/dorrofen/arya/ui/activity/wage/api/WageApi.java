/*
 * Wraps the wallet backend's HTTP endpoints under URL_PAY for bank cards, passwords, charging,
 * withdrawing, paying, order history and wage trends. Each public method returns void: it builds a
 * request, either a JSON body for POSTs or a query map for GETs, and hands it with the caller's
 * token to the inherited mHttpManager. Results reach callers through EventBus. Each success
 * callback parses the body into a response class and falls back to a fresh instance when the body
 * is blank or cannot be parsed; each failure callback posts a fresh instance carrying the failure
 * code. Many methods copy an int type onto the result's _type so subscribers can tell apart
 * requests that share a response class. Several GET methods clear and refill the inherited param
 * map, while others send it as it stands, so a query can depend on which call ran last on the same
 * instance; hasPassword and openGesturePwd also write local preferences.
 */
package com.dorrofen.arya.ui.activity.wage.api;

import android.content.Context;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.base.BooleanResponse;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.BaseBindCardCommand;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.WalletBindCardCommand;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.BindCardTypeResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.ListWalletBankInfoResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.UserNameResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBindCardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletChargeResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckBankcardResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckHasPwdResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckPasswordResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckValidInfoResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletQueryBalanceResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletRestCardPhoneResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletUserInfoResult;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletUserOrderListResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletUserOrderResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletWageRendDetailResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletWageRendResponse;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 钱包API
 */
public class WageApi extends BaseApi {

    public static final String TAG = "WageApi";

    /**
     * The context goes to BaseApi; URL_PAY, mHttpManager and param used throughout come from that
     * parent chain, not from this class.
     */
    public WageApi(Context context) {
        super(context);
    }

    /**
     * 0.绑定银行卡
     */
    public void bindBankCard(String token, WalletBindCardCommand command, int type) {
        // The path is joined straight onto URL_PAY with no separator added, so URL_PAY has to
        // supply the trailing slash for the address to be well formed.
        String url = URL_PAY + "api/wallet/bankcard/bind/cards";
        // The anonymous listener reads this copy when the response arrives; both the success and
        // failure paths write it onto the posted event.
        final int _type = type;
        // The whole command is serialized as the body, so every field GsonUtil emits for
        // WalletBindCardCommand is sent; adding a field to the command changes the request.
        String avatar = GsonUtil.GsonString(command);
        MyLog.e("绑定银行卡 请求");
        // Either callback ends in exactly one WalletBindCardResponse post, so a subscriber for
        // that class hears back whether the call succeeds, returns junk or fails in transport.
        mHttpManager.doPostRequest(url, token, avatar, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("绑定银行卡 返回结果<%s>", response));
                WalletBindCardResponse result = null;
                // A blank body skips parsing and leaves result null, which is handled by the
                // fallback below.
                if (!StringUtil.isBlank(response)) {
                    try {
                        // Any exception from parsing is swallowed here without logging, so a
                        // malformed body looks the same to subscribers as a blank one.
                        result = GsonUtil.GsonToBean(response, WalletBindCardResponse.class);
                    } catch (Exception e) {
                    }
                }
                // The fallback keeps the post from carrying null; such an event holds only the
                // class defaults plus _type, so subscribers must not assume a filled result.
                if (result == null) result = new WalletBindCardResponse();
                // With type 2 passed in, the event carries _type 2 whether it was parsed or built
                // as a fallback, letting a screen ignore events meant for another caller.
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("绑定银行卡 请求失败");
                // The failure path builds a fresh response rather than reusing the success shape,
                // so the only data it carries is the HTTP layer's code and _type.
                WalletBindCardResponse result = new WalletBindCardResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 1.确认绑卡
     */
    public void confirmBankCard(String token, BaseBindCardCommand command, int type) {
        // This confirm step posts the same WalletBindCardResponse class as bindBankCard, so a
        // screen driving both steps relies on distinct type values to tell the two events apart.
        String url = URL_PAY + "api/wallet/bankcard/bind/confirm";
        final int _type = type;
        // The body is assembled by hand instead of serializing the command, so only the two keys
        // added below reach the server.
        JSONObject object = new JSONObject();
        MyLog.e(String.format("确认绑定银行卡 请求参数<%s>", object.toString()));
        // The validCode key is filled from command.getValidDate(), and bankCardNo from the
        // command's card number.
        StringUtil.jsonObjectAddPram(object, "validCode", command.getValidDate());
        StringUtil.jsonObjectAddPram(object, "bankCardNo", command.getBankCardNo());
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("确认绑定银行卡 返回结果<%s>", response));
                WalletBindCardResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletBindCardResponse.class);
                    } catch (Exception e) {
                    }
                }
                // Same fallback as in bindBankCard: blank or unparsable bodies still produce one
                // event with _type set.
                if (result == null) result = new WalletBindCardResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("确认绑定银行卡 请求失败");
                // On transport failure only the code and _type are set on a fresh response.
                WalletBindCardResponse result = new WalletBindCardResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * Removes a bound card by posting the serialized command and reports through BooleanResponse,
     * the event class also used by setPassword, isNeedGesturePwd, payPasswordHasLock and
     * deleteBankCard, so subscribers rely on _type to tell these results apart.
     */
    public void unbundledBankCard(String token, BaseBindCardCommand command, int type) {
        String url = URL_PAY + "api/wallet/bankcard/card/remove";
        MyLog.e(String.format("请求的url<%s>", url));
        final int _type = type;
        // The BaseBindCardCommand is serialized whole, in the same way deleteBankCard sends its
        // command.
        String avatar = GsonUtil.GsonString(command);
        MyLog.e("解绑银行卡 请求");
        mHttpManager.doPostRequest(url, token, avatar, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("解绑银行卡 返回结果<%s>", response));
                BooleanResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, BooleanResponse.class);
                    } catch (Exception e) {
                    }
                }
                // A blank or unparsable body still yields one BooleanResponse carrying only
                // defaults and _type.
                if (result == null) result = new BooleanResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("解绑银行卡 请求失败");
                // Failure posts a fresh BooleanResponse with the transport code and the caller's
                // type.
                BooleanResponse result = new BooleanResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取绑定的银行卡
     */
    public void getBankCardInfo(String token, int action, int type) {
        // The type is echoed on the WalletBankCardResponse, which getHXBankCardInfo posts too.
        final int _type = type;
        String url = URL_PAY + "api/wallet/bankcard/query/bind/cards";
        // param is an inherited map shared by this instance's GET calls; clearing it first drops
        // keys such as bankCardNo or page left by an earlier call, so only action is sent.
        param.clear();
        // The int action is put as is, so calling with action 1 sends a single action parameter of
        // 1 with the GET.
        param.put("action", action);
        MyLog.e("获取个人的银行卡信息");
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取个人的银行卡信息 返回结果<%s>", response));
                WalletBankCardResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletBankCardResponse.class);
                    } catch (Exception e) {
                    }
                }
                // Fallback keeps subscribers from receiving null when the body is blank or not
                // parseable.
                if (result == null) result = new WalletBankCardResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取个人的银行卡信息 请求失败");
                WalletBankCardResponse result = new WalletBankCardResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * Same request shape as getBankCardInfo but against the hx bind cards path; both post
     * WalletBankCardResponse, so a screen calling both must pass different type values to keep the
     * results apart.
     */
    public void getHXBankCardInfo(String token, int action, int type) {
        final int _type = type;
        String url = URL_PAY + "api/wallet/bankcard/query/hx/bind/cards";
        // Cleared for the same reason as in getBankCardInfo, leaving action as the only query key.
        param.clear();
        param.put("action", action);
        MyLog.e("获取个人的银行卡信息");
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取个人的银行卡信息 返回结果<%s>", response));
                WalletBankCardResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletBankCardResponse.class);
                    } catch (Exception e) {
                    }
                }
                // Blank or malformed bodies become an empty WalletBankCardResponse tagged with
                // _type.
                if (result == null) result = new WalletBankCardResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取个人的银行卡信息 请求失败");
                WalletBankCardResponse result = new WalletBankCardResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * Asks the server to send a verification code; the only input besides the token is
     * validCodeType, and the result is a plain BaseResponse.
     */
    public void getPhoneCode(String token, String validCodeType, int type) {
        String url = URL_PAY + "api/wallet/password/send/valid/code";
        final int _type = type;
        JSONObject object = new JSONObject();
        // validCodeType is the single body key, so the logged JSON below shows the full request.
        StringUtil.jsonObjectAddPram(object, "validCodeType", validCodeType);
        MyLog.e(String.format("获取验证码 手机号<%s>", object.toString()));
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取验证码 返回结果<%s>", response));
                BaseResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        // The body is read as BaseResponse, the class also posted by
                        // setGesturePassword, openGesturePwd and confirmResetPhone.
                        result = GsonUtil.GsonToBean(response, BaseResponse.class);
                    } catch (Exception e) {
                    }
                }
                // Fallback instance ensures one BaseResponse event per success callback.
                if (result == null) result = new BaseResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取验证码 请求失败");
                BaseResponse result = new BaseResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 验证验证码
     */
    public void verificationPhoneCode(String token, String validCode,
                                      String validCodeType, int type) {
        // Checks a code sent by getPhoneCode; the same validCodeType has to be passed so the
        // server can match the code it sent.
        String url = URL_PAY + "api/wallet/password/check/valid/code";
        final int _type = type;
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "validCodeType", validCodeType);
        // The log is written before validCode is added, so it shows only the code type.
        MyLog.e(String.format("验证验证码 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "validCode", validCode);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("验证验证码 返回结果<%s>", response));
                // WalletCheckBankcardResponse is also posted by checkIdCard and checkCardNumber,
                // so the _type set below is what separates their results.
                WalletCheckBankcardResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletCheckBankcardResponse.class);
                    } catch (Exception e) {
                        // Unlike the bind-card calls, parse failures here are printed and reported
                        // to Bugly as caught exceptions before the fallback applies.
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Blank or failed parsing still yields one event, with _type copied from the
                // caller.
                if (result == null) result = new WalletCheckBankcardResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("验证验证码 请求失败");
                WalletCheckBankcardResponse result = new WalletCheckBankcardResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取个人余额  -- 接口计划:废弃
     */
    @Deprecated
    public void getBalance(String token) {
        // Marked deprecated, but still wired to post a WalletQueryBalanceResponse.
        String url = URL_PAY + "api/wallet/query/balance";
        MyLog.e("获取个人余额");
        // A fresh empty HashMap is sent instead of the shared param, so the query carries no
        // parameters whatever earlier calls left in param.
        mHttpManager.doGetRequest(url, token, new HashMap<String, Object>(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取个人余额 返回结果<%s>", response));
                WalletQueryBalanceResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletQueryBalanceResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // No _type is set here, so every subscriber of WalletQueryBalanceResponse treats
                // each balance result alike.
                if (result == null) result = new WalletQueryBalanceResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取个人余额 请求失败");
                WalletQueryBalanceResponse result = new WalletQueryBalanceResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 验证支付密码
     */
    public void vaildPayPwd(String token, String password) {
        // Posts the payment password for checking and reports through WalletCheckPasswordResponse,
        // with no type value passed in or set.
        String url = URL_PAY + "api/wallet/password/password/check";
        JSONObject object = new JSONObject();
        MyLog.e(String.format("验证支付密码 请求参数<%s>", object.toString()));
        // password is the only body key.
        StringUtil.jsonObjectAddPram(object, "password", password);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("验证支付密码 返回结果<%s>", response));
                WalletCheckPasswordResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletCheckPasswordResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // A blank or unparsable body becomes an empty WalletCheckPasswordResponse so
                // subscribers still get an event.
                if (result == null) result = new WalletCheckPasswordResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("验证支付密码 请求失败");
                // Transport failure reaches subscribers as a fresh response carrying only the
                // code.
                WalletCheckPasswordResponse result = new WalletCheckPasswordResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 充值
     */
    public void charge(String token, String bankCardId, String chargeAmount,
                       String password, int type) {
        // Charges the wallet from a bound card; WalletChargeResponse is shared with confirmCharge,
        // withdraw and walletPay, so the type value is how a subscriber tells these flows apart.
        String url = URL_PAY + "api/wallet/charge";
        final int _type = type;
        JSONObject object = new JSONObject();
        // Card id and amount are sent as the strings given, e.g. an amount of "100.00" goes out
        // unchanged with no parsing or range check here.
        StringUtil.jsonObjectAddPram(object, "bankCardId", bankCardId);
        StringUtil.jsonObjectAddPram(object, "chargeAmount", chargeAmount);
        // The log is written before password is added, so it shows only bankCardId and
        // chargeAmount.
        MyLog.e(String.format("充值 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "password", password);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("充值 返回结果<%s>", response));
                WalletChargeResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletChargeResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                if (result == null) result = new WalletChargeResponse();
                // The type goes onto the result through set_type here, while withdraw and
                // walletPay assign _type directly.
                result.set_type(_type);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("充值 请求失败");
                // Failure posts a fresh WalletChargeResponse with the code and the caller's type.
                WalletChargeResponse result = new WalletChargeResponse();
                result.setCode(code);
                result.set_type(_type);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 充值确定
     */
    public void confirmCharge(String token, String validCode, String orderNo, int type) {
        // Second step of a charge: sends the verification code with an order number and posts the
        // same WalletChargeResponse class as charge.
        String url = URL_PAY + "api/wallet/charge/confirm";
        final int _type = type;
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "orderNo", orderNo);
        // The log comes after orderNo but before validCode is added, so only the order number is
        // logged.
        MyLog.e(String.format("充值确定 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "validCode", validCode);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("充值确定 返回结果<%s>", response));
                WalletChargeResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletChargeResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Fallback plus set_type keeps one tagged event per success callback.
                if (result == null) result = new WalletChargeResponse();
                result.set_type(_type);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("充值确定 请求失败");
                WalletChargeResponse result = new WalletChargeResponse();
                result.setCode(code);
                result.set_type(_type);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取是否设置密码相关  -- 接口计划:废弃
     */
    @Deprecated
    public void hasPassword(String token) {
        // Deprecated, yet unlike most calls it also writes local state from the response before
        // posting it.
        String url = URL_PAY + "api/wallet/password/check/has/password";
        MyLog.e("获取是否设置密码相关");
        // A fresh empty map is sent, so no query parameters reach the server here.
        mHttpManager.doGetRequest(url, token, new HashMap<String, Object>(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                // Only a fixed message is logged on success; the body, which may hold gesturePwd,
                // is not written to the log.
                MyLog.e("获取是否设置密码相关 返回结果");
                WalletCheckHasPwdResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletCheckHasPwdResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                       /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // If parsing failed this is an empty instance, and the result bean check below
                // decides whether any storage is touched.
                if (result == null) result = new WalletCheckHasPwdResponse();
                // Storage is updated before the post, so the cache, database and preference
                // already hold the new values when subscribers receive the event.
                WalletCheckHasPwdResponse.ResultBean resultBean = result.getResult();
                if (resultBean != null) {
                    // Only the value 1 counts; 0 or any other value leaves the cached gesture
                    // password as it was.
                    if (resultBean.getHasGesture() == 1) {    // 有手势密码
                        // The user is read from the cache under user_bean_key; with no cached user
                        // the gesture password from the response is not stored anywhere.
                        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
                        if (userBean != null) {
                            userBean.setGesturePd(resultBean.getGesturePwd());
                            // The same updated bean is written to the database and then back to
                            // the cache under the same key, so both hold the gesture password.
                            UserDbManger.getInstance().insert(userBean);
                            UserCacheUtils.set("user_bean_key", userBean);
                        }
                    }
                    // Only a 1 writes sp_pay_pwd as true; a 0 does not reset a true already saved,
                    // so clearing it has to happen elsewhere.
                    if (resultBean.getHasPassword() == 1) { //有支付密码
                        SimplePreference.getPreference(MyApplication.getInstances()).saveBoolean("sp_pay_pwd", true);
                    }
                }
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取是否设置密码相关 请求失败");
                // On transport failure nothing is stored; subscribers just get the code.
                WalletCheckHasPwdResponse result = new WalletCheckHasPwdResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 设置密码
     */
    public void setPassword(String token, String password, String validToken, int type) {
        // Sets the payment password; validToken goes in the body under the key token, separate
        // from the token argument handed to mHttpManager.
        String url = URL_PAY + "api/wallet/password/password/set";
        final int _type = type;
        JSONObject object = new JSONObject();
        MyLog.e(String.format("设置密码 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "password", password);
        // Without this key the request carries only the new password.
        StringUtil.jsonObjectAddPram(object, "token", validToken);
        mHttpManager.doPostRequest(url, token, object.toString(),
                new HttpListener() {
                    @Override
                    public void onSuccess(String response) {
                        MyLog.e(String.format("设置密码 返回结果<%s>", response));
                        BooleanResponse result = null;
                        if (!StringUtil.isBlank(response)) {
                            try {
                                result = GsonUtil.GsonToBean(response, BooleanResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                       /* Bugly */  CrashReport.postCatchedException(e);
                            }
                        }
                        // A blank or malformed body yields an empty BooleanResponse tagged with
                        // _type.
                        if (result == null) result = new BooleanResponse();
                        result._type = _type;
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onFailure(String code, Throwable error) {
                        MyLog.e("设置密码 请求失败");
                        // Failure posts a fresh BooleanResponse with the code and the caller's
                        // type.
                        BooleanResponse result = new BooleanResponse();
                        result.setCode(code);
                        result._type = _type;
                        EventBus.getDefault().post(result);
                    }
                });
    }

    /**
     * 验证身份证号
     */
    public void checkIdCard(String token, String idCardNo, String validToken, int type) {
        // Checks an ID card number, sending validToken under the key token as setPassword does,
        // and reports through WalletCheckBankcardResponse.
        String url = URL_PAY + "api/wallet/password/check/idCard";
        final int _type = type;
        JSONObject object = new JSONObject();
        MyLog.e(String.format("验证身份证号 请求参数<%s>", object.toString()));
        // idCardNo and token are the only two body keys.
        StringUtil.jsonObjectAddPram(object, "idCardNo", idCardNo);
        StringUtil.jsonObjectAddPram(object, "token", validToken);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("验证身份证号 返回结果<%s>", response));
                WalletCheckBankcardResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletCheckBankcardResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Fallback keeps one WalletCheckBankcardResponse event per success callback,
                // tagged with the caller's type.
                if (result == null) result = new WalletCheckBankcardResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("验证身份证号 请求失败");
                WalletCheckBankcardResponse result = new WalletCheckBankcardResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 判断手势密码开关
     */
    public void isNeedGesturePwd(String token) {
        // Queries the gesture password switch and posts a BooleanResponse without _type, unlike
        // the other BooleanResponse calls here.
        String url = URL_PAY + "api/wallet/password/check/isNeed/gesturePwd";
        MyLog.e("手势密码开关");
        // A fresh empty map keeps the shared param out of this query.
        mHttpManager.doGetRequest(url, token, new HashMap<String, Object>(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("手势密码开关 返回结果<%s>", response));
                BooleanResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, BooleanResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Blank or failed parsing still posts an empty BooleanResponse.
                if (result == null) result = new BooleanResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("手势密码开关 请求失败");
                BooleanResponse result = new BooleanResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 根据银行卡号信息返回银行卡信息
     */
    public void bankCardRecognition(String token, String bankCardNo) {
        // Looks up bank details for a card number and posts a WalletBankInfoResponse with no type.
        String url = URL_PAY + "api/wallet/bankcard/card/recognition";
        // Clearing first makes bankCardNo the single query key; the value stays in param
        // afterwards for later calls that do not clear it.
        param.clear();
        param.put("bankCardNo", bankCardNo);
        MyLog.e("获取根据银行卡号信息返回银行卡信息");
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取根据银行卡号信息返回银行卡信息 返回结果<%s>", response));
                WalletBankInfoResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletBankInfoResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // An empty WalletBankInfoResponse stands in when the body is blank or cannot be
                // parsed.
                if (result == null) result = new WalletBankInfoResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取根据银行卡号信息返回银行卡信息 请求失败");
                WalletBankInfoResponse result = new WalletBankInfoResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取进行实名认证返回的信息
     */
    public void validInfo(String token, int type) {
        // Reads the real-name verification info and posts WalletCheckValidInfoResponse tagged with
        // the caller's type.
        String url = URL_PAY + "api/wallet/password/check/valid/info";
        final int _type = type;
        MyLog.e("实名认证信息");
        // param is sent without clearing, so the query carries whatever the last clearing call
        // left, e.g. action after getBankCardInfo or bankCardNo after bankCardRecognition.
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("实名认证信息 返回结果<%s>", response));
                WalletCheckValidInfoResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletCheckValidInfoResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Fallback ensures one event with _type set.
                if (result == null) result = new WalletCheckValidInfoResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("实名认证信息 请求失败");
                WalletCheckValidInfoResponse result = new WalletCheckValidInfoResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 提现
     */
    public void withdraw(String token, String bankCardId,
                         String withdrawAmount, String password, int type) {
        // Withdraws to a bound card, with the same body shape as charge but using withdrawAmount,
        // and posts the shared WalletChargeResponse.
        String url = URL_PAY + "api/wallet/withdraw";
        final int _type = type;
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "bankCardId", bankCardId);
        StringUtil.jsonObjectAddPram(object, "withdrawAmount", withdrawAmount);
        // Logged before password is added, so only the card id and amount appear.
        MyLog.e(String.format("提现 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "password", password);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("提现 返回结果<%s>", response));
                WalletChargeResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletChargeResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // A blank or unparsable body gives an empty WalletChargeResponse tagged with
                // _type.
                if (result == null) result = new WalletChargeResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("提现 请求失败");
                WalletChargeResponse result = new WalletChargeResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 设置手势密码
     */
    public void setGesturePassword(String token, String gesturePassword, String password, String password1) {
        // Sets the gesture password and posts a BaseResponse with no type.
        String url = URL_PAY + "api/wallet/password/set/gesture/password";
        JSONObject object = new JSONObject();
        MyLog.e(String.format("设置手势密码 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "gesturePassword", gesturePassword);
        // The password key takes its value from password1.
        StringUtil.jsonObjectAddPram(object, "password", password1);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("设置手势密码 返回结果<%s>", response));
                BaseResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, BaseResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Fallback keeps one BaseResponse event per success callback.
                if (result == null) result = new BaseResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("设置手势密码 请求失败");
                BaseResponse result = new BaseResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 手势密码开关
     */
    public void openGesturePwd(String token, final int open,int type) {
        // open is declared final so the listener can read it when deciding whether to reset the
        // lock preference.
        String url = URL_PAY + "api/wallet/password/open/gesturePwd";
        final int _type = type;
        JSONObject object = new JSONObject();
        // The int is sent as isOpen, e.g. 0 to switch the gesture password off.
        StringUtil.jsonObjectAddPram(object, "isOpen", open);
        MyLog.e(String.format("手势密码开关 请求参数<%s>", object.toString()));
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("手势密码开关 返回结果<%s>", response));
                BaseResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, BaseResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                if (result == null) result = new BaseResponse();
                // The caller's type is set so this BaseResponse can be told apart from
                // getPhoneCode and confirmResetPhone results of the same class.
                result._type = _type;
                // The event is posted before the preference write below, so subscribers handle it
                // before sp_gesture_is_lock is reset.
                EventBus.getDefault().post(result);
                // Only an open value of 0 resets sp_gesture_is_lock to 0L, and only on the success
                // path whatever code the response carries; a transport failure leaves the
                // preference as it was.
                if (open == 0) {
                    SimplePreference.getPreference(BaseApplication.getApplication()).saveLong("sp_gesture_is_lock", 0L);
                }
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("手势密码开关 请求失败");
                BaseResponse result = new BaseResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 验证银行卡
     */
    public void checkCardNumber(String token, String bankCardId, String bankCardNo, int type) {
        // Checks a card number against a bound card id and posts WalletCheckBankcardResponse
        // tagged with the caller's type.
        String url = URL_PAY + "api/wallet/bankcard/card/number/check";
        final int _type = type;
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "bankCardId", bankCardId);
        // The log comes after bankCardId but before bankCardNo is added.
        MyLog.e(String.format("验证银行卡 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "bankCardNo", bankCardNo);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("验证银行卡 返回结果<%s>", response));
                WalletCheckBankcardResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletCheckBankcardResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Fallback keeps one tagged event per success callback.
                if (result == null) result = new WalletCheckBankcardResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("验证银行卡 请求失败");
                WalletCheckBankcardResponse result = new WalletCheckBankcardResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取用户姓名
     */
    public void getUserName(String token, int type) {
        // Fetches the user's name and posts UserNameResponse tagged with the caller's type.
        String url = URL_PAY + "api/wallet/password/get/userName";
        final int _type = type;
        MyLog.e("获取用户名");
        // param is passed without clearing, so any keys left by an earlier call go along with this
        // request.
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取用户名 返回结果<%s>", response));
                UserNameResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, UserNameResponse.class);
                    } catch (Exception e) {
                        /* Bugly */
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }
                // Blank or failed parsing still posts an empty UserNameResponse.
                if (result == null) result = new UserNameResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取用户名 请求失败");
                UserNameResponse result = new UserNameResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取零钱明细
     */
    public void queryOrders(String token, String currentPage, String pageSize) {
        // Loads one page of wallet order history and posts WalletUserOrderListResponse with no
        // type.
        String url = URL_PAY + "api/wallet/query/user/orders";
        MyLog.e("获取零钱明细");
        // Clearing leaves page and page_size as the only query keys.
        param.clear();
        // Page values are passed as the strings given, e.g. currentPage "2" and pageSize "20" are
        // sent as page 2 and page_size 20 with no parsing here.
        param.put("page", currentPage);
        param.put("page_size", pageSize);
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取零钱明细 返回结果<%s>", response));
                WalletUserOrderListResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletUserOrderListResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // With no _type, subscribers match list results only by class, and one page's
                // event looks the same as another's apart from its contents.
                if (result == null) result = new WalletUserOrderListResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取零钱明细 请求失败");
                WalletUserOrderListResponse result = new WalletUserOrderListResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取零钱明细详情
     */
    public void queryOrdersDetail(String token, String id) {
        // Loads one order's detail and posts WalletUserOrderResponse with no type.
        String url = URL_PAY + "api/wallet/query/user/order/detail";
        MyLog.e("获取零钱明细详情");
        param.clear();
        // The id argument is sent under the key orderId, replacing whatever param held before.
        param.put("orderId", id);
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取零钱明细详情 返回结果<%s>", response));
                WalletUserOrderResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletUserOrderResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // An empty WalletUserOrderResponse stands in for a blank or malformed body.
                if (result == null) result = new WalletUserOrderResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取零钱明细详情 请求失败");
                WalletUserOrderResponse result = new WalletUserOrderResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取全部的银行卡
     */
    public void queryAllBank(String token) {
        // Lists all supported banks and posts ListWalletBankInfoResponse.
        String url = URL_PAY + "api/wallet/bankcard/query/banksInfo";
        MyLog.e("获取全部的银行卡");
        // param is sent without clearing, so it carries whatever the last clearing call left.
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取全部的银行卡 返回结果<%s>", response));
                ListWalletBankInfoResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, ListWalletBankInfoResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Fallback keeps one event per success callback.
                if (result == null) result = new ListWalletBankInfoResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取全部的银行卡 请求失败");
                ListWalletBankInfoResponse result = new ListWalletBankInfoResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 支付密码错误  是否锁定
     */
    public void payPasswordHasLock(String token, int type) {
        // Asks whether the payment password is locked and posts a BooleanResponse tagged with the
        // caller's type.
        String url = URL_PAY + "api/wallet/password/password/hasLock";
        final int _type = type;
        MyLog.e("支付密码是否锁定");
        // param is used as it stands, without clearing.
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("支付密码是否锁定 返回结果<%s>", response));
                BooleanResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, BooleanResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // A blank or unparsable body becomes an empty BooleanResponse with _type.
                if (result == null) result = new BooleanResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("支付密码是否锁定 请求失败");
                BooleanResponse result = new BooleanResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 重置银行预留手机号
     */
    public void resetPhone(String token, String bankCardId, String phone, int type) {
        // First step of changing a card's reserved phone: sends the card id and the new phone,
        // posting WalletRestCardPhoneResponse tagged with type.
        String url = URL_PAY + "api/wallet/bankcard/card/reset/phone";
        final int _type = type;
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "bankCardId", bankCardId);
        // The log comes after bankCardId but before phone is added.
        MyLog.e(String.format("重置银行预留手机号 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "phone", phone);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("重置银行预留手机号 返回结果<%s>", response));
                WalletRestCardPhoneResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletRestCardPhoneResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // Fallback keeps one tagged event per success callback.
                if (result == null) result = new WalletRestCardPhoneResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("重置银行预留手机号 请求失败");
                WalletRestCardPhoneResponse result = new WalletRestCardPhoneResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 确认重置银行预留手机号
     */
    public void confirmResetPhone(String token, String mToken, String verifyCode, String phoneNo, String bankCardId, int type) {
        // Second step of the phone reset; mToken goes in the body under token, and the phone is
        // sent as phoneNo, whereas resetPhone used the key phone.
        String url = URL_PAY + "api/wallet/bankcard/card/reset/phone/confirm";
        final int _type = type;
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "bankCardId", bankCardId);
        // Only bankCardId is in the object when this log line is written.
        MyLog.e(String.format("确认重置银行预留手机号 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "token", mToken);
        StringUtil.jsonObjectAddPram(object, "verifyCode", verifyCode);
        StringUtil.jsonObjectAddPram(object, "phoneNo", phoneNo);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("确认重置银行预留手机号 返回结果<%s>", response));
                BaseResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, BaseResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        /* Bugly */  CrashReport.postCatchedException(e);
                    }
                }
                // The result is a BaseResponse tagged with _type, so it can be told apart from
                // other BaseResponse calls.
                if (result == null) result = new BaseResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("确认重置银行预留手机号 请求失败");
                BaseResponse result = new BaseResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 消费
     */
    public void walletPay(String token, String orderNo, String password, int type) {
        // Pays an order from the wallet with the payment password and posts the shared
        // WalletChargeResponse tagged with type.
        String url = URL_PAY + "api/wallet/walletPay";
        final int _type = type;
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "orderNo", orderNo);
        // Logged before password is added, so only the order number appears.
        MyLog.e(String.format("消费 请求参数<%s>", object.toString()));
        StringUtil.jsonObjectAddPram(object, "password", password);
        mHttpManager.doPostRequest(url, token, object.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("消费 返回结果<%s>", response));
                WalletChargeResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        // Parse exceptions are dropped silently here, as in the bind-card calls,
                        // not reported to Bugly.
                        result = GsonUtil.GsonToBean(response, WalletChargeResponse.class);
                    } catch (Exception e) {
                    }
                }
                // A blank or malformed body yields an empty WalletChargeResponse with _type set.
                if (result == null) result = new WalletChargeResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("消费 请求失败");
                WalletChargeResponse result = new WalletChargeResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * Fetches the wallet user's info and posts WalletUserInfoResult with no type.
     */
    public void getWageUser(String token){
        String url = URL_PAY + "api/wallet/query/info";
        MyLog.e(String.format("获取情报用户信息 请求url <%s>", url));
        // param is passed without clearing, so keys from earlier calls may go along.
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取情报用户信息 返回结果<%s>", response));
                WalletUserInfoResult result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletUserInfoResult.class);
                    } catch (Exception e) {
                    }
                }
                // An empty WalletUserInfoResult stands in when parsing yields nothing.
                if (result == null) result = new WalletUserInfoResult();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取情报用户信息 请求失败");
                WalletUserInfoResult result = new WalletUserInfoResult();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取当前用户可以绑卡类型
     */
    public void getBindCardType(String token, int type) {
        // Asks which card types the user may bind and posts BindCardTypeResponse tagged with type.
        String url = URL_PAY + "api/wallet/bankcard/query/bindCardType";
        final int _type = type;
        // Cleared with nothing added, so this GET goes out with an empty query, unlike the calls
        // that send param uncleared.
        param.clear();
        MyLog.e(String.format("获取当前用户可以绑卡类型 请求url <%s>", url));
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取当前用户可以绑卡类型  返回结果<%s>", response));
                BindCardTypeResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, BindCardTypeResponse.class);
                    } catch (Exception e) {
                    }
                }
                // Fallback keeps one tagged event per success callback.
                if (result == null) result = new BindCardTypeResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("获取用户可用的相关字符通道类型 请求失败");
                // On transport failure, the code from the HTTP layer and _type are set, as in the
                // other calls.
                BindCardTypeResponse result = new BindCardTypeResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 删除审核失败的银行卡
     */
    public void deleteBankCard(String token, BaseBindCardCommand command, int type) {
        // Deletes a card that failed review, posting the serialized command as unbundledBankCard
        // does; both report through BooleanResponse, so type separates them.
        String url = URL_PAY + "api/wallet/bankcard/delete/hx/card";
        MyLog.e(String.format("删除审核失败的银行卡    请求的url<%s>", url));
        final int _type = type;
        // The command is serialized whole, so all of its serialized fields form the body.
        String avatar = GsonUtil.GsonString(command);
        MyLog.e("解绑删除审核失败的银行卡银行卡 请求");
        mHttpManager.doPostRequest(url, token, avatar, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("删除审核失败的银行卡 返回结果<%s>", response));
                BooleanResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, BooleanResponse.class);
                    } catch (Exception e) {
                    }
                }
                // A blank or unparsable body gives an empty BooleanResponse tagged with _type.
                if (result == null) result = new BooleanResponse();
                result._type = _type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("删除审核失败的银行卡 请求失败");
                BooleanResponse result = new BooleanResponse();
                result.setCode(code);
                result._type = _type;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取用户某一年的工资趋势
     */
    public void getWageRend(String token, String year) {
        // Reads a year's wage trend; the year travels in a POST body rather than a query.
        String url = URL_PAY + "api/wallet/wage/rend";
        MyLog.e(String.format("请求工资趋势    请求的url<%s>", url));
        JSONObject object = new JSONObject();
        // year is passed through as the given string and is the only body key.
        StringUtil.jsonObjectAddPram(object, "year", year);
        String avatar = object.toString();
        MyLog.e(String.format("请求工资趋势 请求参数<%s>", avatar));
        mHttpManager.doPostRequest(url, token, avatar, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("请求工资趋势 返回结果<%s>", response));
                WalletWageRendResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletWageRendResponse.class);
                    } catch (Exception e) {
                    }
                }
                // With no _type, every WalletWageRendResponse subscriber receives each result
                // alike.
                if (result == null) result = new WalletWageRendResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("请求工资趋势 请求失败");
                WalletWageRendResponse result = new WalletWageRendResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 获取用户某一个月的工资详情
     */
    public void getWageRendDetail(String token, String year, String month) {
        // Reads one month's wage detail, sending year and month as strings in the POST body.
        String url = URL_PAY + "api/wallet/wage/rend/detail";
        MyLog.e(String.format("请求工资趋势详情    请求的url<%s>", url));
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "year", year);
        // Both keys are needed together; the server receives exactly what the caller passed, with
        // no range checks on month here.
        StringUtil.jsonObjectAddPram(object, "month", month);
        String avatar = object.toString();
        MyLog.e(String.format("请求工资趋势详情 请求参数<%s>", avatar));
        mHttpManager.doPostRequest(url, token, avatar, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("请求工资趋势详情 返回结果<%s>", response));
                WalletWageRendDetailResponse result = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        result = GsonUtil.GsonToBean(response, WalletWageRendDetailResponse.class);
                    } catch (Exception e) {
                        // Parse failures are printed but not reported to Bugly before the fallback
                        // applies.
                        e.printStackTrace();
                    }
                }
                // An empty WalletWageRendDetailResponse stands in for a blank or malformed body,
                // so subscribers always receive an event from the success callback.
                if (result == null) result = new WalletWageRendDetailResponse();
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e("请求工资趋势详情 请求失败");
                WalletWageRendDetailResponse result = new WalletWageRendDetailResponse();
                result.setCode(code);
                EventBus.getDefault().post(result);
            }
        });
    }

}
