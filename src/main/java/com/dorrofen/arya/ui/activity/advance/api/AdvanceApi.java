package com.dorrofen.arya.ui.activity.advance.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceContactsSaveResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryListResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceHistoryRepaymentResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceOrderSaveResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvancePrepareRepayResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepayPlanDetailResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepaySuccessResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceRepaymentPlanResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.AdvanceReviewPwdRequest;
import com.dorrofen.arya.ui.activity.advance.api.bean.CalculateRepayInfoResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.RepaymentHistoryDetailResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.RepaymentHistoryListResponse;
import com.dorrofen.arya.ui.activity.advance.api.bean.UserAuthResult;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.AuthSaveResult;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 预支工资 (salary advance) endpoints used by AdvanceModuleMgr. Like the other XxxApi classes every
 * request sends the session id as its session header, parses the reply with Gson into the response
 * bean and posts it on the default EventBus (an empty bean carrying the error code on failure).
 * Requests that take a tag put it into the bean's _type, so a screen can pick out its own reply.
 * The service is the same one as api/v1/advancesalary/auth/query (URL_PAY); the paths of the other
 * calls are not known from the app itself and follow that prefix.
 */
public class AdvanceApi extends BaseApi {

    public static final String LOG_TAG = "AdvanceApi";

    /**
     * Every call appends its own path, e.g. URL_PAY + ADVANCE_PATH + "repay/confirm" gives URL_PAY
     * followed by "api/v1/advancesalary/repay/confirm".
     */
    private static final String ADVANCE_PATH = "api/v1/advancesalary/";

    public AdvanceApi(Context context) {
        super(context);
    }

    /**
     * 授权查询: quota, borrowed and overdue amounts and the auth state (bank card, pay password,
     * company, contacts, real name).
     */
    public void authQuery(String sessionId, int nodeIndex) {
        // param is shared by all calls, so it is cleared first to stop keys from an earlier
        // request leaking in. It is copied into a new map so the next call can reuse param while
        // this request is pending.
        param.clear();
        doGet(URL_PAY + ADVANCE_PATH + "auth/query", sessionId, new HashMap<String, Object>(param),
                UserAuthResult.class, nodeIndex, "授权查询");
    }

    /**
     * 授权信息保存: real name, ID card number, card pin, the ID photo in base64 and a JSON string
     * with the further data.
     */
    public void authSave(String realName, String identityCard, String cardPin, String base64,
                         String sessionId, String jsonStr, int nodeIndex) {
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "realName", realName);
        StringUtil.jsonObjectAddPram(object, "identityCard", identityCard);
        StringUtil.jsonObjectAddPram(object, "cardPin", cardPin);
        StringUtil.jsonObjectAddPram(object, "base64", base64);
        StringUtil.jsonObjectAddPram(object, "jsonStr", jsonStr);
        doPost(URL_PAY + ADVANCE_PATH + "auth/save", sessionId, object.toString(),
                AuthSaveResult.class, nodeIndex, "授权信息保存");
    }

    /**
     * 预支申请: the amount to advance and the token got from checking the pay password.
     */
    public void orderSave(String sessionId, String applyMoney, String passwordToken) {
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "applyMoney", applyMoney);
        StringUtil.jsonObjectAddPram(object, "passwordToken", passwordToken);
        // The tag is fixed at 0, so subscribers cannot tell two order replies apart by _type.
        doPost(URL_PAY + ADVANCE_PATH + "order/save", sessionId, object.toString(),
                AdvanceOrderSaveResponse.class, 0, "预支申请");
    }

    /**
     * 确认还款 with the SMS code: sign = MD5(orderNos+uuid+code) and the encrypted, URL-encoded
     * parameter string built by AdvanceVerifyPhoneCodeActivity.
     */
    public void confirmRepay(String sessionId, String sign, String paramsEnc) {
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "sign", sign);
        StringUtil.jsonObjectAddPram(object, "paramsEnc", paramsEnc);
        doPost(URL_PAY + ADVANCE_PATH + "repay/confirm", sessionId, object.toString(),
                AdvanceRepaySuccessResponse.class, 0, "确认还款");
    }

    /**
     * 预还款: the encrypted, URL-encoded parameter string (orders, card, amount, type, password),
     * its sign and the repay type; the reply carries repayOrderNo and uuid.
     */
    public void orderPrepareRepay(String sessionId, String paramsEnc, String sign, String repayType, int tag) {
        JSONObject object = new JSONObject();
        // The key here is "params", while confirmRepay sends the same kind of string under
        // "paramsEnc".
        StringUtil.jsonObjectAddPram(object, "params", paramsEnc);
        StringUtil.jsonObjectAddPram(object, "sign", sign);
        StringUtil.jsonObjectAddPram(object, "repayType", repayType);
        doPost(URL_PAY + ADVANCE_PATH + "repay/prepare", sessionId, object.toString(),
                AdvancePrepareRepayResponse.class, tag, "预还款");
    }

    /**
     * 计算还款信息 for the given repay item ids.
     */
    public void calculateRepayInfo(String sessionId, String itemIds) {
        param.clear();
        param.put("itemIds", itemIds);
        doGet(URL_PAY + ADVANCE_PATH + "repay/calculate", sessionId, new HashMap<String, Object>(param),
                CalculateRepayInfoResponse.class, 0, "计算还款信息");
    }

    /**
     * 预支记录: all orders when orderId is empty, otherwise the one order.
     */
    public void queryHistoryList(String sessionId, String orderId, int tag) {
        param.clear();
        param.put("orderId", orderId);
        doGet(URL_PAY + ADVANCE_PATH + "order/history", sessionId, new HashMap<String, Object>(param),
                AdvanceHistoryListResponse.class, tag, "预支记录");
    }

    /**
     * 还款记录详情 of one repayment.
     */
    public void repaymentDetail(String sessionId, String repaymentId) {
        param.clear();
        param.put("repaymentId", repaymentId);
        doGet(URL_PAY + ADVANCE_PATH + "repayment/detail", sessionId, new HashMap<String, Object>(param),
                RepaymentHistoryDetailResponse.class, 0, "还款记录详情");
    }

    /**
     * 还款计划.
     */
    public void queryRepaymentPlan(String sessionId) {
        param.clear();
        doGet(URL_PAY + ADVANCE_PATH + "repayment/plan", sessionId, new HashMap<String, Object>(param),
                AdvanceRepaymentPlanResponse.class, 0, "还款计划");
    }

    /**
     * 还款计划详情 of one repay date.
     */
    public void repaymentPlanDetail(String sessionId, String repayDate) {
        param.clear();
        param.put("repayDate", repayDate);
        doGet(URL_PAY + ADVANCE_PATH + "repayment/plan/detail", sessionId, new HashMap<String, Object>(param),
                AdvanceRepayPlanDetailResponse.class, 0, "还款计划详情");
    }

    /**
     * 还款记录列表.
     */
    public void repaymentHistoryList(String sessionId) {
        param.clear();
        doGet(URL_PAY + ADVANCE_PATH + "repayment/history", sessionId, new HashMap<String, Object>(param),
                RepaymentHistoryListResponse.class, 0, "还款记录列表");
    }

    /**
     * 预支单的还款记录 for the comma-joined repay item ids.
     */
    public void queryRepaymentDetail(String sessionId, String itemIds) {
        param.clear();
        param.put("itemIds", itemIds);
        doGet(URL_PAY + ADVANCE_PATH + "repayment/items", sessionId, new HashMap<String, Object>(param),
                AdvanceHistoryRepaymentResponse.class, 0, "预支单还款记录");
    }

    /**
     * 保存紧急联系人: contactsJson is the JSON object built by AdvanceWritePersonActivity and is
     * sent as the request body.
     */
    public void saveMobileContacts(String sessionId, String contactsJson) {
        // The string is posted as it is; nothing is added to it here.
        doPost(URL_PAY + ADVANCE_PATH + "contacts/save", sessionId, contactsJson,
                AdvanceContactsSaveResponse.class, 0, "保存紧急联系人");
    }

    /**
     * 校验支付密码 before the advance review; the reply carries passwordToken, or the wallet
     * password check (error times, lock) when the password is wrong.
     */
    public void submitContactVailPwd(String sessionId, String password, String userId) {
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "password", password);
        StringUtil.jsonObjectAddPram(object, "userId", userId);
        doPost(URL_PAY + ADVANCE_PATH + "password/check", sessionId, object.toString(),
                AdvanceReviewPwdRequest.class, 0, "校验支付密码");
    }

    /**
     * name is used only in the log lines and the listener; it is not part of the request.
     */
    private <T extends BaseResponse> void doGet(String url, String sessionId, HashMap<String, Object> params,
                                                Class<T> cls, int type, String name) {
        MyLog.e(String.format("%s 请求URl  %s", name, url));
        mHttpManager.doGetRequest(url, sessionId, params, responseListener(cls, type, name));
    }

    private <T extends BaseResponse> void doPost(String url, String sessionId, String json,
                                                 Class<T> cls, int type, String name) {
        MyLog.e(String.format("%s 请求URl  %s", name, url));
        mHttpManager.doPostRequest(url, sessionId, json, responseListener(cls, type, name));
    }

    /**
     * Parses the body into cls (an empty bean when the body is blank or not the expected JSON),
     * sets _type and posts it; a failure posts an empty bean carrying the error code.
     */
    private <T extends BaseResponse> HttpListener responseListener(final Class<T> cls, final int type,
                                                                  final String name) {
        return new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("%s 请求结果  %s", name, response));
                T result = null;
                // An empty body skips Gson and falls through to the empty bean.
                if (!StringUtil.isEmpty(response)) {
                    try {
                        result = new Gson().fromJson(response, cls);
                    } catch (Exception e) {
                        //说明不是期望json
                    }
                }
                if (result == null) {
                    // An empty bean has no code, so checks such as "1000".equals(code) fail on it.
                    result = newInstance(cls);
                }
                // Nothing is posted when cls cannot be built, and a waiting screen then gets no
                // reply.
                if (result != null) {
                    result._type = type;
                    EventBus.getDefault().post(result);
                }
            }

            @Override
            public void onFailure(String code, Throwable error) {
                MyLog.e(name + " 请求失败");
                T result = newInstance(cls);
                if (result != null) {
                    // The code comes from the HTTP layer rather than the server body, and msg
                    // stays empty.
                    result.setCode(code);
                    result._type = type;
                    EventBus.getDefault().post(result);
                }
            }
        };
    }

    /**
     * This needs an accessible no-argument constructor. Any exception returns null instead of
     * throwing.
     */
    private static <T extends BaseResponse> T newInstance(Class<T> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
