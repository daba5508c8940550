/*
 * Wraps the overtime HTTP endpoints. Each public method builds a URL on the inherited URL_BLUEKU,
 * fills either the inherited shared param map (GET) or a JSON body (POST), and sends it through
 * the inherited mHttpManager. Results come back only as a response object posted on the default
 * EventBus, never as a return value. Parsed bodies become the method's response type, while an
 * empty or unparseable body gives a blank instance, and a failure gives a blank instance holding
 * the error code. Several response classes are posted by more than one method, so arguments such
 * as dates, sourceType, index or type are copied onto the event for subscribers to tell requests
 * apart. Most v3 methods switch to a visitor/ path when the token is blank.
 */
package com.dorrofen.arya.ui.activity.overtime.api;

import android.content.Context;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.overtime.api.bean.CreateOverTimeResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtAttCycleResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtBaseDataResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtConfigPortalResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtRateResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtRateStatisticResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtRatesDayResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtRatesMonthResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OtSalaryReteResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeDayResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeDeleteResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeInfo;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeMonthResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeStatisticsResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OverTimeUpdateResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.OvertimeCommand;
import com.dorrofen.arya.ui.activity.overtime.api.bean.ScheduleResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.VisitorAskResponse;
import com.dorrofen.arya.ui.activity.overtime.api.bean.VoidResponse;
import com.dorrofen.arya.ui.activity.overtime.bean.OverTimeConfigCommandV3;
import com.dorrofen.arya.ui.activity.overtime.bean.OverTimeMonthBean;
import com.dorrofen.arya.ui.activity.overtime.util.OverTimeUtil;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 加班
 */
public class OverTimeApi extends BaseApi {

    public static final String LOG_TAG = "OverTimeApi";
    /**
     * Context kept for the SimplePreference writes in the two base-data callbacks. Those callbacks
     * read this field when the response arrives, not when the request is made. Because the field
     * is public and not final, a later reassignment changes which context they use.
     */
    public Context mcontext;

    /**
     * Hands the context to BaseApi, from which mHttpManager, param and URL_BLUEKU are inherited
     * since none is declared here, and keeps its own reference in mcontext.
     */
    public OverTimeApi(Context context) {
        super(context);
        mcontext=context;
    }

    /**
     * 创建加班记录
     *
     * @param token
     * @param year
     * @param month
     * @param day
     * @param workType
     * @param workClass
     * @param workTime
     */
    public void createOvertime(String token, final String year, final String month, final String day, final String workType, String workClass,
                               String workTime,  final String sourceType) {
        // A POST with a JSON body built field by field; unlike the GET methods it neither reads
        // nor clears the shared param map.
        String url = URL_BLUEKU + "api/v1/overtime/create";
        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "year", year);
        StringUtil.jsonObjectAddPram(json, "month", month);
        StringUtil.jsonObjectAddPram(json, "day", day);
        StringUtil.jsonObjectAddPram(json, "workType", workType);
        StringUtil.jsonObjectAddPram(json, "workClass", workClass);
        StringUtil.jsonObjectAddPram(json, "workTime", workTime);
        mHttpManager.doPostRequest(url, token, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                CreateOverTimeResponse result;
                // StringUtil.isEmpty keeps an empty body away from Gson. The catch turns malformed
                // JSON, or any other exception from fromJson, into null, so both cases take the
                // same fallback below.
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, CreateOverTimeResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                // The fallback makes sure the event is never null. The requested year, month, day
                // and sourceType are then stamped on it, so these echoed fields reflect the call's
                // arguments and not whatever the body held under the same names.
                result = result == null ? new CreateOverTimeResponse() : result;
                result.year=year;
                result.month=month;
                result.day=day;
                result.sourceType= sourceType;
                EventBus.getDefault().post(result);
            }

            // errorCode is whatever mHttpManager reports. The Throwable is not carried onto the
            // event, so a subscriber only sees the code.
            @Override
            public void onFailure(String errorCode, Throwable t) {
                // The failure event carries the code and sourceType but leaves year, month and day
                // unset, so a subscriber must not read the date from a failed create.
                CreateOverTimeResponse ret = new CreateOverTimeResponse();
                ret.setCode(errorCode);
                ret.sourceType = sourceType;
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * Serialises the whole OvertimeCommand with GsonUtil instead of adding fields one by one. A
     * blank token routes to visitor/overtime/create while the token is still handed to
     * doPostRequest as given. The event is CreateOverTimeResponse, the class also posted by
     * createOvertime and overtimeUpdateV3, and here only sourceType is echoed, so subscribers
     * separate these calls by sourceType or their own state.
     */
    public void createOvertimeV3(String token, OvertimeCommand overtimeCommand,  final String sourceType) {
        String url = URL_BLUEKU + "api/v3/overtime/create";
        if(StringUtil.isBlank(token)){
            url = URL_BLUEKU + "visitor/overtime/create";
        }
        String httpStr = GsonUtil.GsonString(overtimeCommand);
        MyLog.e(String.format("创建加班上传的参数<%s>",httpStr));
        mHttpManager.doPostRequest(url, token, httpStr, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                CreateOverTimeResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, CreateOverTimeResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new CreateOverTimeResponse() : result;
                // sourceType is the only request value echoed on success; unlike createOvertime no
                // date is copied, because the date travels inside the command.
                result.sourceType= sourceType;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                CreateOverTimeResponse ret = new CreateOverTimeResponse();
                ret.setCode(errorCode);
                ret.sourceType = sourceType;
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 加班月统计
     *
     * @param token
     * @param year
     * @param month
     */
    public void overtimeMonth(String token, final String year, final String month, final String day) {
        // Clears the shared map first so that keys left by an earlier GET on this instance are not
        // sent.
        String url = URL_BLUEKU + "api/v1/overtime/month";
        param.clear();
        param.put("year", year);
        param.put("month", month);
        // day is added only when non-empty. An empty day therefore sends just year and month,
        // while a day such as "5" adds a third key.
        if (!StringUtil.isEmpty(day)) {
            param.put("day", day);
        }
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OverTimeMonthResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OverTimeMonthResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OverTimeMonthResponse() : result;
                // year, month and day are echoed from the arguments, with day possibly empty, so
                // the subscriber can match the event to the period it asked for.
                result.year = year;
                result.month = month;
                result.day = day;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                // Only the code is set on failure. The echoed date fields stay unset on this path,
                // unlike the success path above.
                OverTimeMonthResponse ret = new OverTimeMonthResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 按天查询加班
     *
     * @param token
     * @param year
     * @param month
     * @param day
     */
    public void overtimeDay(String token, String year, String month, String day) {
        // All three date parts are sent every time, unlike overtimeMonth, where day is optional;
        // param is cleared first for the same reason as there.
        String url = URL_BLUEKU + "api/v1/overtime/day";
        param.clear();
        param.put("year", year);
        param.put("month", month);
        param.put("day", day);
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OverTimeDayResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OverTimeDayResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OverTimeDayResponse() : result;
                // Nothing from the request is echoed, so the posted OverTimeDayResponse does not
                // itself say which day it answers.
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OverTimeDayResponse ret = new OverTimeDayResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 删除加班记录
     *
     * @param token
     * @param overTimeId
     */
    public void overtimeDelete(String token, String overTimeId) {
        // Sends the record id under the key overTimeId. This posts OverTimeDeleteResponse, the
        // same class as overtimeDeleteV3, with nothing echoed, so a subscriber handling both
        // cannot tell from the event which call produced it.
        String url = URL_BLUEKU + "api/v1/overtime/delete";
        JSONObject jsonObject = new JSONObject();
        StringUtil.jsonObjectAddPram(jsonObject, "overTimeId", overTimeId);
        mHttpManager.doPostRequest(url, token, jsonObject.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OverTimeDeleteResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OverTimeDeleteResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OverTimeDeleteResponse() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OverTimeDeleteResponse ret = new OverTimeDeleteResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 删除加班记录的V3接口
     */
    public void overtimeDeleteV3(String token, String id, String txVersion, boolean mIsOldData) {
        // The v3 delete sends id together with txVersion, and a blank token switches to
        // visitor/overtime/delete. The body is built before logging so the logged text is exactly
        // what is posted.
        String url = URL_BLUEKU + "api/v3/overtime/delete";
        if(StringUtil.isBlank(token)){
            url = URL_BLUEKU + "visitor/overtime/delete";
        }
        JSONObject jsonObject = new JSONObject();
        StringUtil.jsonObjectAddPram(jsonObject, "id", id);
        StringUtil.jsonObjectAddPram(jsonObject, "txVersion", txVersion);
        MyLog.e(String.format("删除记加班记录<%s>",jsonObject.toString()));
        mHttpManager.doPostRequest(url, token, jsonObject.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("删除记加班记录返回的结果<%s>",response));
                OverTimeDeleteResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OverTimeDeleteResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                // Same fallback as the other callbacks: an empty body or a parse exception still
                // posts a blank OverTimeDeleteResponse, so the subscriber always gets an event.
                result = result == null ? new OverTimeDeleteResponse() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                MyLog.e("删除记加班请求失败");
                // Failure posts a blank OverTimeDeleteResponse holding only the code, the same
                // shape the v1 delete posts on failure.
                OverTimeDeleteResponse ret = new OverTimeDeleteResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 更新加班记录
     *
     * @param token
     * @param overTimeId
     * @param workType
     * @param workClass
     * @param workTime
     */
    public void overtimeUpdate(String token, String overTimeId, String workType, String workClass,
                               String workTime, final int index) {
        // Posts the record id with the new workType, workClass and workTime, each added as a JSON
        // string field.
        String url = URL_BLUEKU + "api/v1/overtime/update";
        JSONObject jsonObject = new JSONObject();
        StringUtil.jsonObjectAddPram(jsonObject, "overTimeId", overTimeId);
        StringUtil.jsonObjectAddPram(jsonObject, "workType", workType);
        StringUtil.jsonObjectAddPram(jsonObject, "workClass", workClass);
        StringUtil.jsonObjectAddPram(jsonObject, "workTime", workTime);
        mHttpManager.doPostRequest(url, token, jsonObject.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OverTimeUpdateResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OverTimeUpdateResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OverTimeUpdateResponse() : result;
                // index is echoed as indexSelect on both success and failure, so the caller gets
                // back the position it passed whichever way the request ends.
                result.indexSelect=index;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OverTimeUpdateResponse ret = new OverTimeUpdateResponse();
                ret.setCode(errorCode);
                ret.indexSelect = index;
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * Update counterpart of createOvertimeV3: the same GsonUtil serialisation of an
     * OvertimeCommand, with a blank token routing to visitor/overtime/update. It posts
     * CreateOverTimeResponse, the class the create methods also post, but sets no sourceType on it
     * on either path.
     */
    public void overtimeUpdateV3(String token, OvertimeCommand overtimeCommand,  final String sourceType) {
        String url = URL_BLUEKU + "api/v3/overtime/update";
        if(StringUtil.isBlank(token)){
            url = URL_BLUEKU + "visitor/overtime/update";
        }
        String httpStr = GsonUtil.GsonString(overtimeCommand);
        MyLog.e(String.format("更新加班记录  请求参数<%s>",httpStr));
        mHttpManager.doPostRequest(url, token, httpStr, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("更新加班记录  返回结果<%s>",response));
                CreateOverTimeResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, CreateOverTimeResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                // No request data is stamped here, so a subscriber that also receives create
                // events sees this result with sourceType left at whatever the body or the default
                // gives.
                result = result == null ? new CreateOverTimeResponse() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                MyLog.e(String.format("更新加班记录  请求失败"));
                CreateOverTimeResponse ret = new CreateOverTimeResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 范围查询
     *
     * @param token
     * @param startTime
     * @param endTime
     */
    public void overtimeStatistics(String token, String startTime, String endTime) {
        // Range query: param is cleared, then only startTime and endTime are sent, in whatever
        // string form the caller supplies.
        String url = URL_BLUEKU + "api/v1/overtime/statistics";
        param.clear();
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OverTimeStatisticsResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OverTimeStatisticsResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OverTimeStatisticsResponse() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OverTimeStatisticsResponse ret = new OverTimeStatisticsResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 获取加班基础数据,作用于v1接口
     *
     * @param token
     */
    public void getOverTimeBaseData(String token, final String sourceType) {
        // The shared param map is sent as it stands, without clearing, so it carries any entries
        // already in it from earlier calls on this instance.
        String url = URL_BLUEKU + "api/v1/overtime/rates/all";
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtBaseDataResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtBaseDataResponse.class);
                        // The raw body is cached under sp_overtime_base_data only when fromJson
                        // did not throw, so a malformed body is never stored. Its own catch keeps
                        // a storage error from discarding the already parsed result.
                        // getOverTimeBaseDataV3 writes the same key.
                        try {
                            SimplePreference.getPreference(mcontext).saveString("sp_overtime_base_data", response);//保存一份本地用,配置的缓存
                        } catch (Exception e){

                        }
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }

                result = result == null ? new OtBaseDataResponse() : result;
                // sourceType is echoed on both success and failure, so subscribers can route the
                // base data to the screen that asked for it.
                result.sourceType = sourceType;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtBaseDataResponse ret = new OtBaseDataResponse();
                ret.sourceType = sourceType;
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 获取加班基础数据,作用于v3接口
     *
     * @param token
     */
    public void getOverTimeBaseDataV3(String token) {
        // Fetches the attendance cycle configuration, using the visitor path when the token is
        // blank. Like the v1 base-data call, it writes the raw body to sp_overtime_base_data, so
        // that cached entry holds whichever of the two bodies arrived last and has that endpoint's
        // shape.
        String url = URL_BLUEKU + "api/v3/overtime/config/get/attendanceCycle";
        if(StringUtil.isBlank(token)){
            url = URL_BLUEKU + "visitor/overtime/config/get/attendanceCycle";
        }
        // param is passed without clearing, as in getOverTimeBaseData, so existing entries in the
        // shared map go along with this request.
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtAttCycleResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtAttCycleResponse.class);
                        try {
                            SimplePreference.getPreference(mcontext).saveString("sp_overtime_base_data", response);//保存一份本地用,配置的缓存
                        } catch (Exception e){

                        }
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }

                result = result == null ? new OtAttCycleResponse() : result;
                // OtAttCycleResponse is also posted by both setAttendanceCycle methods, and
                // nothing is echoed here, so subscribers distinguish a fetched cycle from a saved
                // one by their own state.
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtAttCycleResponse ret = new OtAttCycleResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * Clears param and sends a startTime to endTime range. OtConfigPortalResponse is posted as
     * parsed, or blank when the body is empty or unparseable.
     */
    public void getOverTimeConfigPortal(String token, String startTime, String endTime) {
        String url = URL_BLUEKU + "api/v1/overtime/config/portal";
        param.clear();
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtConfigPortalResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtConfigPortalResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OtConfigPortalResponse() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtConfigPortalResponse ret = new OtConfigPortalResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 设置加班周期
     *
     * @param token
     * @param from
     * @param to
     */
    public void setAttendanceCycle(String token, final String from, final String to) {
        // Sends the requested cycle bounds as attendanceCycleStart and attendanceCycleEnd string
        // fields in a JSON body.
        String url = URL_BLUEKU + "api/v1/overtime/config/set/attendanceCycle";
        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "attendanceCycleStart", from);
        StringUtil.jsonObjectAddPram(json, "attendanceCycleEnd", to);
        mHttpManager.doPostRequest(url, token, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtAttCycleResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtAttCycleResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OtAttCycleResponse() : result;
                // Whatever result the body held is replaced by a new ResultBean built from the
                // arguments. For example, from "26" and to "25" post those two strings even if the
                // server returned other values, so the event shows the cycle that was sent.
                OtAttCycleResponse.ResultBean resultBean = new OtAttCycleResponse.ResultBean();
                resultBean.setAttendanceCycleStart(from);
                resultBean.setAttendanceCycleEnd(to);
                result.setResult(resultBean);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                // The failure event also carries the requested cycle, so a subscriber must use the
                // code, not the cycle values, to decide whether the save went through.
                OtAttCycleResponse ret = new OtAttCycleResponse();
                OtAttCycleResponse.ResultBean resultBean = new OtAttCycleResponse.ResultBean();
                ret.setCode(errorCode);
                resultBean.setAttendanceCycleStart(from);
                resultBean.setAttendanceCycleEnd(to);
                ret.setResult(resultBean);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 设置加班周期的V3接口
     */
    public void setAttendanceCycleV3(String token, final OverTimeConfigCommandV3 overTimeConfigCommand) {
        // v3 save of the cycle configuration, with a blank token routing to the visitor set path.
        // The command is final because both callbacks read it again after the request returns.
        String url = URL_BLUEKU + "api/v3/overtime/config/set/attendanceCycle";
        if(StringUtil.isBlank(token)){
            url = URL_BLUEKU + "visitor/overtime/config/set/attendanceCycle";
        }
        // The whole command is serialised, so every field it holds, including txVersion, goes to
        // the server in one JSON body.
        String http = GsonUtil.GsonString(overTimeConfigCommand);
        MyLog.e(String.format("保存加班周期 上传参数<%s>",http));
        mHttpManager.doPostRequest(url, token, http, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("保存加班周期 返回结果<%s>",response));
                OtAttCycleResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtAttCycleResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OtAttCycleResponse() : result;
                OtAttCycleResponse.ResultBean resultBean = new OtAttCycleResponse.ResultBean();
                // String.valueOf turns the command's start and end into the strings the ResultBean
                // holds; a start of 1 and an end of 31 become "1" and "31".
                resultBean.setAttendanceCycleStart(String.valueOf(overTimeConfigCommand.getAttendanceCycleStart()));
                resultBean.setAttendanceCycleEnd(String.valueOf(overTimeConfigCommand.getAttendanceCycleEnd()));
                // The body's result is checked before it is replaced. If it had one, its txVersion
                // is kept. Otherwise the command's own txVersion is used, so the event still
                // carries a version when the server sent no result.
                if(result.getResult() == null){
                    resultBean.setTxVersion(overTimeConfigCommand.getTxVersion());
                }else {
                    resultBean.setTxVersion(result.getResult().getTxVersion());
                }
                // This replaces any other content the parsed result had: only start, end and
                // txVersion reach the subscriber.
                result.setResult(resultBean);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtAttCycleResponse ret = new OtAttCycleResponse();
                ret.setCode(errorCode);
                // On failure the cycle is echoed from the command but no txVersion is set on the
                // ResultBean, unlike the success path.
                OtAttCycleResponse.ResultBean resultBean = new OtAttCycleResponse.ResultBean();
                resultBean.setAttendanceCycleStart(String.valueOf(overTimeConfigCommand.getAttendanceCycleStart()));
                resultBean.setAttendanceCycleEnd(String.valueOf(overTimeConfigCommand.getAttendanceCycleEnd()));
                ret.setResult(resultBean);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * Fetches the rate settings, passing the shared param map without clearing it. The event is
     * OtRateResponse, either parsed or blank.
     */
    public void getRates(String token) {
        String url = URL_BLUEKU + "api/v1/overtime/rates/get";
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtRateResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtRateResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OtRateResponse() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtRateResponse ret = new OtRateResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 设置薪酬标准
     *
     * @param token
     * @param attendanceCycleStart
     * @param attendanceCycleEnd
     * @param adjustedDate         调整日
     * @param baseSalary           基本工资
     * @param hourlySalary         小时工资
     * @param workOverTimeRate     工作日加班率
     * @param restOverTimeRate     休息日加班率
     * @param holidayOverTimeRate  节假日加班率
     */
    public void setSalaryRete(String token, String attendanceCycleStart, String attendanceCycleEnd, String adjustedDate,
                              String baseSalary, String hourlySalary, String workOverTimeRate, String restOverTimeRate,
                              String holidayOverTimeRate, String workOverTimeHourlySalary,
                              String restOverTimeHourlySalary, String holidayOverTimeHourlySalary) {
        // Every one of the eleven values is passed as a String and added as its own JSON field, so
        // the caller decides the number format. The posted OtSalaryReteResponse echoes none of
        // them.
        String url = URL_BLUEKU + "api/v1/overtime/rates/set/id";
        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "attendanceCycleStart", attendanceCycleStart);
        StringUtil.jsonObjectAddPram(json, "attendanceCycleEnd", attendanceCycleEnd);
        StringUtil.jsonObjectAddPram(json, "adjustedDate", adjustedDate);
        StringUtil.jsonObjectAddPram(json, "baseSalary", baseSalary);
        StringUtil.jsonObjectAddPram(json, "hourlySalary", hourlySalary);
        StringUtil.jsonObjectAddPram(json, "workOverTimeRate", workOverTimeRate);
        StringUtil.jsonObjectAddPram(json, "restOverTimeRate", restOverTimeRate);
        StringUtil.jsonObjectAddPram(json, "holidayOverTimeRate", holidayOverTimeRate);
        StringUtil.jsonObjectAddPram(json, "workOverTimeHourlySalary", workOverTimeHourlySalary);
        StringUtil.jsonObjectAddPram(json, "restOverTimeHourlySalary", restOverTimeHourlySalary);
        StringUtil.jsonObjectAddPram(json, "holidayOverTimeHourlySalary", holidayOverTimeHourlySalary);
        mHttpManager.doPostRequest(url, token, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtSalaryReteResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtSalaryReteResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OtSalaryReteResponse() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtSalaryReteResponse ret = new OtSalaryReteResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 加班统计
     */
    public void getStatistic(String token, String startTime, String endTime) {
        String url = URL_BLUEKU + "api/v1/overtime/rates/statistics";
        // Entries are put into the shared map without clearing it first, so startTime and endTime
        // are sent along with any other keys still present from earlier calls.
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtRateStatisticResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtRateStatisticResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OtRateStatisticResponse() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtRateStatisticResponse ret = new OtRateStatisticResponse();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 加班统计V3
     */
    public void getStatisticV3(String token, String startTime, String endTime) {
        // Statistics on the v3 path, or the visitor path for a blank token. It posts OverTimeInfo,
        // parsed or blank, with nothing echoed.
        String url = URL_BLUEKU + "api/v3/overtime/info";
        if(StringUtil.isBlank(token)){
            url = URL_BLUEKU + "visitor/overtime/info";
        }
        // This endpoint uses the keys start and end rather than startTime and endTime. Because
        // param is not cleared, keys from earlier calls are sent alongside them.
        param.put("start", startTime);
        param.put("end", endTime);
        MyLog.e(String.format("加班统计新接口 请求的url <%s>",url));
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("加班统计新接口 返回的结果<%s>",response));
                OverTimeInfo result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OverTimeInfo.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OverTimeInfo() : result;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                MyLog.e("加班统计新接口 请求失败");
                OverTimeInfo ret = new OverTimeInfo();
                ret.setCode(errorCode);
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 加班日历月统计
     *
     * @param token
     * @param year
     * @param month
     */
    public void ratesMonth(String token, final String year, final String month, final String day, String startTime, String endTime) {
        // Only the startTime to endTime range is sent; year, month and day are never part of the
        // query.
        String url = URL_BLUEKU + "api/v1/overtime/rates/month";
        param.clear();
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtRatesMonthResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtRatesMonthResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OtRatesMonthResponse() : result;
                // The date parts are echoed on both success and failure, so a subscriber can match
                // the event to the calendar month it shows even though the server only saw the
                // range.
                result.year = year;
                result.month = month;
                result.day = day;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtRatesMonthResponse ret = new OtRatesMonthResponse();
                ret.setCode(errorCode);
                ret.year = year;
                ret.month = month;
                ret.day = day;
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 加班记录日查询
     * @param token
     * @param year
     * @param month
     * @param day
     */
    public void ratesDay(String token, final String year, final String month, final String day, final String sourceType) {
        // Sends year, month and day as separate query values after clearing param.
        String url = URL_BLUEKU + "api/v1/overtime/rates/day";
        param.clear();
        param.put("year", year);
        param.put("month", month);
        param.put("day", day);
        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                OtRatesDayResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, OtRatesDayResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new OtRatesDayResponse() : result;
                result.year = year;
                result.month = month;
                result.day = day;
                // year, month, day and sourceType are stamped on both paths, so success and
                // failure events have the same identifying fields.
                result.sourceType = sourceType;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                OtRatesDayResponse ret = new OtRatesDayResponse();
                ret.setCode(errorCode);
                ret.year = year;
                ret.month = month;
                ret.day = day;
                ret.sourceType = sourceType;
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * 按月获取排班
     */
    public void getSchedule(String token, final List<OverTimeMonthBean> timeMonthData, final String sourceType) {
        // Fetches schedules for a set of months, taken from the time field of each
        // OverTimeMonthBean.
        String url = URL_BLUEKU + "api/v1/schedule/get";
        List<String> timeMonth = new ArrayList<>();
        // The beans' time values are collected in list order. timeMonthData must not be null, or
        // the for-each throws NullPointerException; an empty list sends the converted form of an
        // empty list.
        for (OverTimeMonthBean overTimeMonthBean : timeMonthData) {
            timeMonth.add(overTimeMonthBean.time);
        }
        // OverTimeUtil.getList2JsonStr turns the list into one string, which is sent as the single
        // month query value.
        String month = OverTimeUtil.getList2JsonStr(timeMonth);
        param.clear();
        param.put("month", month);

        mHttpManager.doGetRequest(url, token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                ScheduleResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, ScheduleResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }
                result = result == null ? new ScheduleResponse() : result;
                result.sourceType = sourceType;
                // The caller's list is attached by reference as sourceMonth on both paths, so
                // later changes the caller makes to that list are visible through the event.
                result.sourceMonth = timeMonthData;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                ScheduleResponse ret = new ScheduleResponse();
                ret.setCode(errorCode);
                ret.sourceType = sourceType;
                ret.sourceMonth = timeMonthData;
                EventBus.getDefault().post(ret);
            }
        });
    }

    //-------------------游客专用-------------------------//
    /**
     * 是否存在游客数据
     * */
    @Deprecated
    public void getVisitorAsk(String token,final int type) {
        // Deprecated visitor query that posts an empty string as the body to visitor/util/ask.
        String url = URL_BLUEKU + "visitor/util/ask";
        MyLog.e(String.format("是否存在游客数据 请求url <%s>",url));
        mHttpManager.doPostRequest(url, token, "", new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("是否存在游客数据 返回结果<%s>",response));
                VisitorAskResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, VisitorAskResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }

                result = result == null ? new VisitorAskResponse() : result;
                // type is echoed as _type on success and failure alike, so the subscriber knows
                // which of its flows issued the ask.
                result._type = type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                VisitorAskResponse ret = new VisitorAskResponse();
                ret.setCode(errorCode);
                ret._type = type;
                EventBus.getDefault().post(ret);
            }
        });
    }

    /**
     * Deprecated visitor call that posts isMerge as a string field to visitor/util/merge. It posts
     * VoidResponse, with type echoed as _type on both paths so the subscriber can pair the result
     * with the ask that preceded it.
     */
    @Deprecated
    public void getVisitorMerge(String token,final String isMerge,  final int type) {
        String url = URL_BLUEKU + "visitor/util/merge";
        MyLog.e(String.format("合并数据 请求url <%s>",url));
        JSONObject json = new JSONObject();
        StringUtil.jsonObjectAddPram(json, "isMerge", isMerge);
        MyLog.e(String.format("合并数据 请求参数 <%s>",json.toString()));
        mHttpManager.doPostRequest(url, token, json.toString(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("合并数据 返回结果<%s>", response));
                VoidResponse result;
                if (!StringUtil.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        result = gson.fromJson(response, VoidResponse.class);
                    } catch (Exception e) {
                        result = null;
                    }
                } else {
                    result = null;
                }

                // Same fallback as elsewhere: an empty or unparseable body still yields a
                // VoidResponse, and _type is set after the fallback so it is present either way.
                result = result == null ? new VoidResponse() : result;
                result._type = type;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable t) {
                VoidResponse ret = new VoidResponse();
                ret.setCode(errorCode);
                ret._type = type;
                EventBus.getDefault().post(ret);
            }
        });
    }

}
