/*
 * Wraps each welfare endpoint in a method that builds a request, sends it through the inherited
 * HTTP manager and hands back the outcome only by posting a typed response bean on the default
 * EventBus, so callers subscribe by bean class instead of getting a return value. The GET methods
 * clear and refill the inherited param map before each call, so its contents belong to whichever
 * request is being built. The two POST methods send a JSON string body instead. Each success
 * handler tries Gson on a non-empty body and falls back to a freshly constructed bean. Each
 * failure handler posts a fresh bean carrying only the failure code, so once a listener fires,
 * subscribers get an event of the expected type.
 */
package com.dorrofen.arya.ui.activity.welfare.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareCorporationResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareGoodDetailResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareGoodListResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOpenBalanceResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOrderCommitResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOrderDetailResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOrderListResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfareOrderResponse;
import com.dorrofen.arya.ui.activity.welfare.api.bean.WelfarePersonalInfoResponse;
import com.dorrofen.arya.ui.activity.welfare.bean.CreateOrderBean;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own: the URL prefix, the param map and mHttpManager all come from BaseApi,
 * and the context is only passed to the base constructor.
 */
public class WelfareApi extends BaseApi {

    public final static String LOG_TAG = "WelfareApi";

    public WelfareApi(Context context) {
        super(context);
    }

    /**
     * 商品列表
     */
    public void getWelfareGoodsList(String sessionId) {
        // Chooses the GET overload by session: when StringUtil.isEmpty reports the session id
        // empty, the request goes out without one, otherwise with it; both branches parse and post
        // identically.
        String url = URL + "api/welfare/goods/list";
        // Clearing drops whatever keys the previous request on this instance left in the shared
        // map; this endpoint sends no parameters.
        param.clear();
        if (StringUtil.isEmpty(sessionId)) {
            mHttpManager.doGetRequest(url, param, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    // obj stays null when the body is empty or when Gson throws; only the throw is
                    // printed and reported to Bugly through CrashReport, and both cases are
                    // replaced by an empty bean below.
                    WelfareGoodListResponse obj = null;
                    if (!StringUtil.isEmpty(result)) {
                        try {
                            obj = new Gson().fromJson(result, WelfareGoodListResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    }

                    // The fallback keeps null away from subscribers, but a body that was empty and
                    // one that failed to parse both produce the same default bean.
                    if (obj == null) {
                        obj = new WelfareGoodListResponse();
                    }

                    // Delivery is by type: every subscriber to WelfareGoodListResponse receives
                    // this, whichever caller started the request.
                    EventBus.getDefault().post(obj);
                }

                @Override
                public void onFailure(String code, Throwable error) {
                    // On failure, only the code from the HTTP layer is set on a default bean; the
                    // Throwable is not passed on.
                    WelfareGoodListResponse obj = new WelfareGoodListResponse();
                    obj.setCode(code);

                    EventBus.getDefault().post(obj);
                }
            });
        } else {
            // Same handling as the session-less branch; only the request overload differs.
            mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    WelfareGoodListResponse obj = null;
                    if (!StringUtil.isEmpty(result)) {
                        try {
                            obj = new Gson().fromJson(result, WelfareGoodListResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    }

                    if (obj == null) {
                        obj = new WelfareGoodListResponse();
                    }

                    EventBus.getDefault().post(obj);
                }

                @Override
                public void onFailure(String code, Throwable error) {
                    WelfareGoodListResponse obj = new WelfareGoodListResponse();
                    obj.setCode(code);

                    EventBus.getDefault().post(obj);
                }
            });
        }
    }

    /**
     * 福库公司活动许可
     */
    public void getWelfareCorporationList(final String sourceType) {
        // sourceType is captured by the listener, not sent to the server, and is copied onto the
        // response on both success and failure so a subscriber can match the event to the flow
        // that asked for it.
        String url = URL + "api/welfare/activity/corporation/list";
        param.clear();
        mHttpManager.doGetRequest(url, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WelfareCorporationResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        obj = new Gson().fromJson(result, WelfareCorporationResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }

                if (obj == null) {
                    obj = new WelfareCorporationResponse();
                }

                // Set after the fallback so even an empty bean carries the caller's sourceType.
                obj.sourceType = sourceType;
                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                WelfareCorporationResponse obj = new WelfareCorporationResponse();
                obj.setCode(code);
                obj.sourceType = sourceType;

                EventBus.getDefault().post(obj);
            }
        });
    }

    /**
     * 活动记录
     */
    public void getWelfareOrderBought(String uid, String sessionId) {
        String url = URL + "api/welfare/order/bought";
        param.clear();
        // user_id goes in the query while the session id goes to the session-aware GET overload.
        param.put("user_id", uid);
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WelfareOrderResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        obj = new Gson().fromJson(result, WelfareOrderResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }

                if (obj == null) {
                    obj = new WelfareOrderResponse();
                }

                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                WelfareOrderResponse obj = new WelfareOrderResponse();
                obj.setCode(code);

                EventBus.getDefault().post(obj);
            }
        });
    }

    /**
     * 礼品详情
     */
    public void getWelfareGoodDetail(String id) {
        String url = URL + "api/welfare/goods/detail";
        param.clear();
        // Uses the overload without a session id, so the call needs no login state.
        param.put("id", id);
        mHttpManager.doGetRequest(url, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WelfareGoodDetailResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        obj = new Gson().fromJson(result, WelfareGoodDetailResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }

                if (obj == null) {
                    obj = new WelfareGoodDetailResponse();
                }

                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                WelfareGoodDetailResponse obj = new WelfareGoodDetailResponse();
                obj.setCode(code);

                EventBus.getDefault().post(obj);
            }
        });
    }

    /**
     * 福库个人信息
     */
    public void getWelfarePersonalInfo(String uid, String sessionId) {
        String url = URL + "api/welfare/personal/info";
        param.clear();
        // The query is sent empty; the user is identified only by the session id handed to the GET
        // overload.
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WelfarePersonalInfoResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        obj = new Gson().fromJson(result, WelfarePersonalInfoResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }

                if (obj == null) {
                    obj = new WelfarePersonalInfoResponse();
                }

                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                WelfarePersonalInfoResponse obj = new WelfarePersonalInfoResponse();
                obj.setCode(code);

                EventBus.getDefault().post(obj);
            }
        });
    }

    /**
     * 福库提交订单
     *
     * @param orderBean 创建订单信息
     */
    public void welfareOrderCommit(String sessionId, CreateOrderBean orderBean) {
        // Builds a JSON body rather than using param, so the shared map is left as it was; how
        // null field values are treated is decided inside StringUtil.jsonObjectAddPram.
        String url = URL + "api/v2/welfare/order/commit";
        JSONObject jsonObject = new JSONObject();
        StringUtil.jsonObjectAddPram(jsonObject, "goods_id", orderBean.goods_id);
        StringUtil.jsonObjectAddPram(jsonObject, "corp_id", orderBean.corp_id);
        StringUtil.jsonObjectAddPram(jsonObject, "department_name", orderBean.department_name);
        StringUtil.jsonObjectAddPram(jsonObject, "receiver_name", orderBean.receiver_name);
        StringUtil.jsonObjectAddPram(jsonObject, "receiver_phone", orderBean.receiver_phone);
        // count is turned into text by concatenation, so a count of 3 is sent as the string "3".
        StringUtil.jsonObjectAddPram(jsonObject, "count", orderBean.count + "");
        StringUtil.jsonObjectAddPram(jsonObject, "payment", orderBean.payment);
        StringUtil.jsonObjectAddPram(jsonObject, "use_balance", orderBean.use_balance);
        // The categories key is added only for a non-null, non-empty list, so no empty array is
        // ever sent; each entry becomes an object with its id and spec_id, in list order.
        if (orderBean.categories != null && orderBean.categories.size() > 0) {
            JSONArray array = new JSONArray();
            for (CreateOrderBean.CateBean item : orderBean.categories) {
                JSONObject cataObj = new JSONObject();
                StringUtil.jsonObjectAddPram(cataObj, "id", item.id);
                StringUtil.jsonObjectAddPram(cataObj, "spec_id", item.spec_id);
                array.put(cataObj);
            }
            StringUtil.jsonObjectAddPram(jsonObject, "categories", array);
        }


        MyLog.e("福库提交订单");
        // Logs the full serialized body at error level before sending.
        MyLog.e(String.format("福库提交订单  请求参数<%s>", jsonObject.toString()));
        mHttpManager.doPostRequest(url, sessionId, jsonObject.toString(), new HttpListener() {
            @Override
            public void onSuccess(String result) {
                // The raw result is logged before parsing, so it is in the log even when Gson
                // fails.
                MyLog.e(String.format("福库提交订单  请求结果<%s>", result));
                WelfareOrderCommitResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        obj = new Gson().fromJson(result, WelfareOrderCommitResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }

                if (obj == null) {
                    obj = new WelfareOrderCommitResponse();
                }
                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                // Only a fixed message is logged here; the code and the Throwable are not.
                MyLog.e("福库提交订单  请求失败");
                WelfareOrderCommitResponse obj = new WelfareOrderCommitResponse();
                obj.setCode(code);

                EventBus.getDefault().post(obj);
            }
        });
    }


    /**
     * 福库获取订单列表
     */
    public void getWelfareOrderList(String sessionId, String uid, int page, int pageSize) {
        String url = URL + "api/welfare/order/list";
        param.clear();
        param.put("user_id", uid);
        // page and pageSize are sent as decimal strings: page 2 with size 20 gives the values "2"
        // and "20".
        param.put("page", page + "");
        param.put("page_size", pageSize + "");
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WelfareOrderListResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        obj = new Gson().fromJson(result, WelfareOrderListResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }

                if (obj == null) {
                    obj = new WelfareOrderListResponse();
                }

                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                WelfareOrderListResponse obj = new WelfareOrderListResponse();
                obj.setCode(code);

                EventBus.getDefault().post(obj);
            }
        });
    }

    /**
     * 开通余额
     */
    public void getWelfareCouponRecharge(Map<String, String> map, String sessionId, String uid) {
        String url = URL + "api/welfare/coupon/recharge";
        param.clear();
        // Copies every caller entry into param, then puts user_id last, so a user_id key in map is
        // overwritten by uid.
        for (String key : map.keySet()) {
            param.put(key, map.get(key));
        }
        param.put("user_id", uid);
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WelfareOpenBalanceResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        // A parse exception here is caught without printing or reporting, leaving
                        // obj null for the fallback below.
                        obj = new Gson().fromJson(result, WelfareOpenBalanceResponse.class);
                    } catch (Exception e) {
                    }
                }

                if (obj == null) {
                    obj = new WelfareOpenBalanceResponse();
                }

                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                WelfareOpenBalanceResponse obj = new WelfareOpenBalanceResponse();
                obj.setCode(code);

                EventBus.getDefault().post(obj);
            }
        });
    }

    /**
     * 取消福库订单
     */
    public void cannalWelfareOrder(String sessionId, String orderId) {
        String url = URL + "api/welfare/order/cancel";
        JSONObject jsonObject = new JSONObject();
        // The body holds only order_id; param is not used or cleared by this POST.
        StringUtil.jsonObjectAddPram(jsonObject, "order_id", orderId);
        String jsonParam = jsonObject.toString();
        mHttpManager.doPostRequest(url, sessionId, jsonParam, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WelfareOpenBalanceResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        // Parsed into WelfareOpenBalanceResponse, the same type the recharge
                        // request posts, so subscribers to that class receive both results and
                        // must tell them apart themselves.
                        obj = new Gson().fromJson(result, WelfareOpenBalanceResponse.class);
                    } catch (Exception e) {
                    }
                }

                if (obj == null) {
                    obj = new WelfareOpenBalanceResponse();
                }

                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                WelfareOpenBalanceResponse obj = new WelfareOpenBalanceResponse();
                obj.setCode(code);

                EventBus.getDefault().post(obj);
            }
        });
    }

    /**
     * Fetches one order by id with the session; a parse failure falls back to an empty bean
     * without reporting, as in the recharge handler.
     */
    public void getWelfareOrderDetail(String sessionId, String orderId) {
        String url = URL + "api/welfare/order/detail";
        param.clear();
        param.put("order_id", orderId);
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WelfareOrderDetailResponse obj = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        obj = new Gson().fromJson(result, WelfareOrderDetailResponse.class);
                    } catch (Exception e) {
                    }
                }

                if (obj == null) {
                    obj = new WelfareOrderDetailResponse();
                }

                EventBus.getDefault().post(obj);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                WelfareOrderDetailResponse obj = new WelfareOrderDetailResponse();
                obj.setCode(code);

                EventBus.getDefault().post(obj);
            }
        });
    }
}
