/*
 * Wraps several payment HTTP calls and turns each reply into a response bean posted on the default
 * EventBus, so callers receive results as events rather than return values. Each method builds its
 * URL from a base constant, fills the request parameters, and hands them to mHttpManager with an
 * anonymous listener. On success the body is parsed with Gson into the bean type for that call; an
 * empty or unparseable body yields a freshly constructed bean instead, and the failure callback
 * also posts a new bean, so each callback posts one event. The inherited param collection is
 * shared by the methods that use it and is cleared before each refill. The wallet and bank-confirm
 * calls copy the caller's type into the bean's _type so subscribers can tell which flow a reply
 * belongs to.
 */
package com.dorrofen.arya.ui.activity.pay.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.pay.api.bean.GenerateRsaSignResponse;
import com.dorrofen.arya.ui.activity.pay.api.bean.ReservePhoneResponse;
import com.dorrofen.arya.ui.activity.pay.api.bean.WXRsaSignResponse;
import com.dorrofen.arya.ui.activity.pay.api.bean.WalletSignResponse;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * URL_PAY, URL_PLATFORM_PAY, mHttpManager and param are inherited from BaseApi and are what every
 * request here builds on.
 */
public class PayApi extends BaseApi {

    public static final String LOG_TAG = "PayApi";

    /**
     * Holds the same context that the constructor also passes to super.
     */
    public Context mcontext;

    public PayApi(final Context context){
        super(context);
        mcontext = context;
    }

    //生成rsa签名
    public void generateRsaSignV4(final String sessionId,  String order_no) {
        // Built on URL_PAY, unlike the three requestPay calls and the bank confirm call below,
        // which use URL_PLATFORM_PAY.
        String URL = URL_PAY + "api/v3/alipay/generate/sign";
        JSONObject object = new JSONObject();
        // Only order_no goes into this JSON body, which is sent as the POST payload string rather
        // than through the shared param collection.
        StringUtil.jsonObjectAddPram(object,"order_no",order_no);
        mHttpManager.doPostRequest(URL, sessionId, object.toString(), new HttpListener() {

            @Override
            public void onSuccess(final String response) {
                // Stays null when the body is empty or Gson throws, which the check below turns
                // into an empty bean.
                GenerateRsaSignResponse response1 = null;
                if (!StringUtil.isEmpty(response))
                    try{
                        Gson gson = new Gson();
                        response1 = gson.fromJson(response, GenerateRsaSignResponse.class);
                    }catch(Exception e){
                        //说明不是期望json
                    }
                // Guarantees that a subscriber gets an event for every reply, even when the body
                // was empty or not the expected JSON.
                if(response1==null){
                    response1 = new GenerateRsaSignResponse();
                }
                // Both generateRsaSignV4 overloads post GenerateRsaSignResponse, so a subscriber
                // cannot tell from the event type alone which of them produced it.
                EventBus.getDefault().post(response1);
            }

            @Override
            public void onFailure(final String error, final Throwable e) {
                GenerateRsaSignResponse response = new GenerateRsaSignResponse();
                // Only this failure path stores the error string in code; the other methods post a
                // bean with no fields set when the request fails.
                response.setCode(error);
                EventBus.getDefault().post(response);
            }
        });
    }


    //支付宝请求支付签名
    public void generateRsaSignV4(final String sessionId,
                                  String payKey,   String partner,  String partnerOrderNo,
                                  String subject,   String body,  String showUrl,
                                  String notifyUrl,   String syncNotifyUrl,   String appCode,
                                  String osType,   String timeExpire,   String remark,
                                  String totalFee,   String sign,   String sign_type,   String uid) {
        // The same requestPay endpoint serves this call, the WeChat call and the wallet call; the
        // parameters sent and the bean the reply is parsed into are what differ.
        String URL = URL_PLATFORM_PAY + "pay/requestPay";
        MyLog.e(String.format("支付宝请求支付签名  " + "请求URl  %s", URL));
        // param is shared by the methods here, so it is emptied first; otherwise entries left by
        // an earlier call, such as password or verifyCode, would be sent along with this request.
        param.clear();
        param.put("payKey",payKey);
        param.put("partner",partner);
        param.put("partnerOrderNo",partnerOrderNo);
        param.put("subject",subject);
        param.put("body",body);
        param.put("showUrl",showUrl);
        param.put("notifyUrl",notifyUrl);
        param.put("syncNotifyUrl",syncNotifyUrl);
        param.put("appCode",appCode);
        param.put("osType",osType);
        param.put("timeExpire",timeExpire);
        param.put("remark",remark);
        param.put("totalFee",totalFee);
        param.put("sign",sign);
        param.put("sign_type",sign_type);
        param.put("uid",uid);
        // Sent as a GET, with the sixteen fields passed to mHttpManager as request parameters.
        mHttpManager.doGetRequest(URL, sessionId, param, new HttpListener() {

            @Override
            public void onSuccess(final String response) {
                MyLog.e(String.format("支付宝请求支付签名  " + "请求结果  %s", response));
                // Null until parsing succeeds; an empty body skips parsing and keeps it null.
                GenerateRsaSignResponse response1 = null;
                if (!StringUtil.isEmpty(response))
                    try{
                        Gson gson = new Gson();
                        response1 = gson.fromJson(response, GenerateRsaSignResponse.class);
                    }catch(Exception e){
                        //说明不是期望json
                    }
                if(response1==null){
                    response1 = new GenerateRsaSignResponse();
                }
                EventBus.getDefault().post(response1);
            }

            @Override
            public void onFailure(final String error, final Throwable e) {
                MyLog.e("支付宝请求支付签名 " + "请求失败");
                GenerateRsaSignResponse response = new GenerateRsaSignResponse();
                // Unlike the order-number overload, no error text is copied into the posted bean
                // here.
                EventBus.getDefault().post(response);
            }
        });
    }


    //微信请求支付签名
    public void generateWxRsaSignV4(final String sessionId,
                                  String payKey,   String partner,  String partnerOrderNo,
                                  String subject,   String body,  String showUrl,
                                  String notifyUrl,   String syncNotifyUrl,   String appCode,
                                  String osType,   String timeExpire,   String remark,
                                  String totalFee,   String sign,   String sign_type,   String uid) {
        // Same endpoint and parameter set as the Alipay overload; only the log text and the reply
        // type differ.
        String URL = URL_PLATFORM_PAY + "pay/requestPay";
        MyLog.e(String.format("微信请求支付签名  " + "请求URl  %s", URL));
        // Cleared before filling for the same reason as in the other methods that use param.
        param.clear();
        param.put("payKey",payKey);
        param.put("partner",partner);
        param.put("partnerOrderNo",partnerOrderNo);
        param.put("subject",subject);
        param.put("body",body);
        param.put("showUrl",showUrl);
        param.put("notifyUrl",notifyUrl);
        param.put("syncNotifyUrl",syncNotifyUrl);
        param.put("appCode",appCode);
        param.put("osType",osType);
        param.put("timeExpire",timeExpire);
        param.put("remark",remark);
        param.put("totalFee",totalFee);
        param.put("sign",sign);
        param.put("sign_type",sign_type);
        param.put("uid",uid);
        mHttpManager.doGetRequest(URL, sessionId, param, new HttpListener() {

            @Override
            public void onSuccess(final String response) {
                MyLog.e(String.format("微信请求支付签名  " + "请求结果  %s", response));
                // Parsed as WXRsaSignResponse so that WeChat subscribers receive it apart from the
                // Alipay GenerateRsaSignResponse events.
                WXRsaSignResponse response1 = null;
                if (!StringUtil.isEmpty(response))
                    try{
                        Gson gson = new Gson();
                        response1 = gson.fromJson(response, WXRsaSignResponse.class);
                    }catch(Exception e){
                        //说明不是期望json
                    }
                if(response1==null){
                    response1 = new WXRsaSignResponse();
                }
                EventBus.getDefault().post(response1);
            }

            @Override
            public void onFailure(final String error, final Throwable e) {
                MyLog.e("微信请求支付签名 " + "请求失败");
                // A bare WXRsaSignResponse is posted so the WeChat subscriber still hears that the
                // request ended.
                WXRsaSignResponse response = new WXRsaSignResponse();
                EventBus.getDefault().post(response);
            }
        });
    }



    //钱包支付
    public void generateWalletSign(final String sessionId,
                                  String payKey,   String partner,  String partnerOrderNo,
                                  String subject,   String body,  String showUrl,
                                  String notifyUrl,   String syncNotifyUrl,   String appCode,
                                  String osType,   String timeExpire,   String remark,
                                  String totalFee,   String sign,   String sign_type,   String uid,
                                   String password,   String bankId
                                   ,final int type
            ) {
        // Shares the requestPay endpoint with the two signing calls but is parsed into
        // WalletSignResponse.
        String URL = URL_PLATFORM_PAY + "pay/requestPay";
        MyLog.e(String.format("钱包支付  " + "请求URl  %s", URL));
        param.clear();
        param.put("payKey",payKey);
        param.put("partner",partner);
        param.put("partnerOrderNo",partnerOrderNo);
        param.put("subject",subject);
        param.put("body",body);
        param.put("showUrl",showUrl);
        param.put("notifyUrl",notifyUrl);
        param.put("syncNotifyUrl",syncNotifyUrl);
        param.put("appCode",appCode);
        param.put("osType",osType);
        param.put("timeExpire",timeExpire);
        param.put("remark",remark);
        param.put("totalFee",totalFee);
        param.put("sign",sign);
        param.put("sign_type",sign_type);
        param.put("uid",uid);
        // password and bankId are the two fields this call adds to the sixteen shared with the
        // signing calls.
        param.put("password",password);
        param.put("bankId",bankId);
        // Sent in a form body, not the query, so that the password stands in no URL.
        mHttpManager.doPostFormRequest(URL, sessionId, param, new HttpListener() {

            @Override
            public void onSuccess(final String response) {
                MyLog.e(String.format("钱包支付  " + "请求结果  %s", response));
                // Null marks an empty or unparseable body until the fallback below replaces it.
                WalletSignResponse response1 = null;
                if (!StringUtil.isEmpty(response))
                    try{
                        Gson gson = new Gson();
                        response1 = gson.fromJson(response, WalletSignResponse.class);
                    }catch(Exception e){
                        //说明不是期望json
                    }
                if(response1==null){
                    response1 = new WalletSignResponse();
                }
                // Set after the fallback, so even an empty bean carries the caller's type; for
                // example, a call made with type 2 posts a bean whose _type is 2.
                response1._type = type;
                EventBus.getDefault().post(response1);
            }

            @Override
            public void onFailure(final String error, final Throwable e) {
                MyLog.e("钱包支付 " + "请求失败");
                // This failure bean is posted without _type set.
                WalletSignResponse response = new WalletSignResponse();
                EventBus.getDefault().post(response);
            }
        });
    }



    //银行卡支付验证验证码
    public void bankConfirm(final String sessionId,
                                  String verifyCode,   String creditCardInfo,  String partnerOrderNo,
                                  String token,   String partner,  String payKey,
                                  String osType
            ,final int type
    ) {
        // A different endpoint from requestPay, reached on URL_PLATFORM_PAY and replying with the
        // same WalletSignResponse shape as the wallet call.
        String URL = URL_PLATFORM_PAY + "pay/bank/confirm";
        MyLog.e(String.format("银行卡支付验证验证码  " + "请求URl  %s", URL));
        // Emptied so that fields from a previous requestPay call are not sent with the seven
        // confirm parameters below.
        param.clear();
        param.put("verifyCode",verifyCode);
        param.put("creditCardInfo",creditCardInfo);
        param.put("partnerOrderNo",partnerOrderNo);
        param.put("token",token);
        param.put("partner",partner);
        param.put("payKey",payKey);
        param.put("osType",osType);
        mHttpManager.doGetRequest(URL, sessionId, param, new HttpListener() {

            @Override
            public void onSuccess(final String response) {
                MyLog.e(String.format("银行卡支付验证验证码  " + "请求结果  %s", response));
                // Reuses WalletSignResponse, so subscribers to that type receive both wallet and
                // bank-confirm results and rely on _type to tell them apart.
                WalletSignResponse response1 = null;
                if (!StringUtil.isEmpty(response))
                    try{
                        Gson gson = new Gson();
                        response1 = gson.fromJson(response, WalletSignResponse.class);
                    }catch(Exception e){
                        //说明不是期望json
                    }
                if(response1==null){
                    response1 = new WalletSignResponse();
                }
                // Copied after the fallback so a bean built from an empty or invalid body still
                // reports which flow it belongs to.
                response1._type = type;
                EventBus.getDefault().post(response1);
            }

            @Override
            public void onFailure(final String error, final Throwable e) {
                MyLog.e("银行卡支付验证验证码 " + "请求失败");
                WalletSignResponse response = new WalletSignResponse();
                // Here the failure bean also carries type, so a subscriber can route a failed
                // confirm to the same flow as a successful one.
                response._type = type;
                EventBus.getDefault().post(response);
            }
        });
    }


    //获取预留手机号
    public void getPhone(final String sessionId,   String uid,  String bankId) {
        // Built on URL_PAY like the order-number signing call, not on URL_PLATFORM_PAY.
        String URL = URL_PAY + "wallet/query/mobile";
        MyLog.e(String.format("获取预留手机号  " + "请求URl  %s", URL));
        param.clear();
        // Only uid and bankId are sent; param is cleared first so fields left by another call do
        // not reach this query.
        param.put("uid",uid);
        param.put("bankId",bankId);
        mHttpManager.doGetRequest(URL, sessionId, param, new HttpListener() {

            @Override
            public void onSuccess(final String response) {
                MyLog.e(String.format("获取预留手机号  " + "请求结果  %s", response));
                // Null until Gson parses a non-empty body into ReservePhoneResponse.
                ReservePhoneResponse response1 = null;
                if (!StringUtil.isEmpty(response))
                    try{
                        Gson gson = new Gson();
                        response1 = gson.fromJson(response, ReservePhoneResponse.class);
                    }catch(Exception e){
                        //说明不是期望json
                    }
                if(response1==null){
                    response1 = new ReservePhoneResponse();
                }
                // Posted whether the bean came from the body or from the fallback, so the
                // subscriber must check its fields to tell the two apart.
                EventBus.getDefault().post(response1);
            }

            @Override
            public void onFailure(final String error, final Throwable e) {
                MyLog.e("获取预留手机号 " + "请求失败");
                // A bare ReservePhoneResponse is posted on failure, carrying nothing from the
                // error or the throwable.
                ReservePhoneResponse response = new ReservePhoneResponse();
                EventBus.getDefault().post(response);
            }
        });
    }

}
