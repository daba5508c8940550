/*
 * Sends salary-module HTTP requests and broadcasts each reply as a response bean on the default
 * EventBus, so callers get no return value and subscribe to the bean class they expect. Each
 * method builds a URL, fills either the inherited query map param for GETs or a JSON body for
 * POSTs, and calls mHttpManager. In onSuccess the body is parsed into the bean, falling back to a
 * default-constructed one when it is empty or unparsable; onFailure posts a fresh bean carrying
 * only the error code. Some methods copy a request value such as year or pd onto the bean before
 * posting.
 */
package com.dorrofen.arya.ui.activity.salary.api;

import android.content.Context;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.salary.api.bean.PayrollAppV3YearResponse;
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryNewResponse;
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryPdCancelResponse;
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryPdSetResponse;
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryPdUpdateResponse;
import com.dorrofen.arya.ui.activity.salary.api.bean.SalaryResponse;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SalaryApi extends BaseApi {
    public static final String LOG_TAG = "SalaryApi";

    public SalaryApi(Context mContext) {
        super(mContext);
    }

    /**
     * Requests one page of salary records for userID from the base URL; the result arrives as a
     * SalaryResponse event, not as a return value.
     */
    public void getSalary(String sessionID, String userID, int pager, int pageSize) {
        // 请求链接
        String url = URL + "api/user/salary";

        // 移除上次的param
        param.clear();
        // 加入参数
        param.put("user_id", userID);
        // param is an instance field reused by every GET method here, so it was cleared above;
        // without that, keys such as year from an earlier call would go out with page and
        // page_size. The ints are sent as decimal strings, e.g. page 3 with size 20 become "3" and
        // "20".
        param.put("page", pager + "");
        param.put("page_size", pageSize + "");

        //调用接口
        mHttpManager.doGetRequest(url, sessionID, param, new HttpListener() {

            @Override
            public void onSuccess(String result) {

                // Starts as null so the single check below covers both an empty body and a body
                // Gson could not map.
                SalaryResponse response = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        // Any exception from parsing is caught and ignored, leaving response null.
                        response = gson.fromJson(result, SalaryResponse.class);
                    } catch (Exception e) {

                    }
                }
                // Subscribers always get a non-null bean on this path, even for an empty or
                // malformed body; its fields then keep their defaults.
                if (null == response) {
                    response = new SalaryResponse();
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String error_code, Throwable error) {
                // On failure a fresh bean is posted with only the error code set, so a subscriber
                // tells success from failure by the code, not by the event type.
                SalaryResponse response = new SalaryResponse();
                response.setCode(error_code);
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取工资单信息
     *
     * @param sessionID
     * @param year
     */
    public void getNewSalary(String sessionID, final String year) {
        // 移除上次的param
        param.clear();

        // Year-based salary query against the URL_BLUEKU host; year is sent exactly as given, as a
        // string.
        String url = URL_BLUEKU + "api/v1/user/salary";

        // 加入参数
        param.put("year", year);

        //调用接口
        mHttpManager.doGetRequest(url, sessionID, param, new HttpListener() {

            @Override
            public void onSuccess(String result) {

                SalaryNewResponse response = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        response = gson.fromJson(result, SalaryNewResponse.class);
                    } catch (Exception e) {

                    }
                }
                if (null == response) {
                    response = new SalaryNewResponse();
                }
                // Attaches the requested year so a subscriber can tell which request this reply
                // answers, e.g. when two years were asked for in quick succession.
                response.selectYear = year;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String error_code, Throwable error) {
                // Unlike the success path, selectYear is left unset here.
                SalaryNewResponse response = new SalaryNewResponse();
                response.setCode(error_code);
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 获取工资单信息
     *
     * @param sessionID
     * @param year
     */
    public void getNewV2Salary(String sessionID, final String year) {
        // 移除上次的param
        param.clear();

        // Same flow as getNewSalary on a different path, but year goes out as an int: the parseInt
        // below throws NumberFormatException for a blank or non-numeric year before any request is
        // sent.
        String url = URL_BLUEKU + "api/v1/app_weixin/salary";

        // 加入参数
        param.put("year", Integer.parseInt(year));


        //调用接口
        mHttpManager.doGetRequest(url, sessionID, param, new HttpListener() {

            @Override
            public void onSuccess(String result) {

                SalaryNewResponse response = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        response = gson.fromJson(result, SalaryNewResponse.class);
                    } catch (Exception e) {

                    }
                }
                if (null == response) {
                    response = new SalaryNewResponse();
                }
                // This is the original year string, not the parsed int.
                response.selectYear = year;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String error_code, Throwable error) {
                SalaryNewResponse response = new SalaryNewResponse();
                response.setCode(error_code);
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 设置工资单口令
     *
     * @param sessionID
     * @param pd
     */
    public void salaryPdSet(String sessionID, final String pd) {

        // Sets the salary password; pd travels in a JSON POST body rather than the shared param
        // map, so this method neither reads nor clears param.
        String url = URL_BLUEKU + "api/v1/user/salary/pd/set";

        // 加入参数
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "pd", pd);

        //调用接口
        mHttpManager.doPostRequest(url, sessionID, object.toString(), new HttpListener() {

            @Override
            public void onSuccess(String result) {

                SalaryPdSetResponse response = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        response = gson.fromJson(result, SalaryPdSetResponse.class);
                    } catch (Exception e) {

                    }
                }
                if (null == response) {
                    response = new SalaryPdSetResponse();
                }
                // The submitted pd is echoed onto the bean on both success and failure, so the
                // subscriber knows which value the reply refers to.
                response.pd = pd;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String error_code, Throwable error) {
                SalaryPdSetResponse response = new SalaryPdSetResponse();
                response.setCode(error_code);
                response.pd = pd;
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * Changes the salary password: the new pwd is sent with phoneNum and the verification code,
     * plus a nested object describing this device.
     */
    public void salaryUpdatePwd(String sessionID, String phoneNum, final String pwd, String code) {

        String url = URL_BLUEKU + "api/v1/user/salary/pd/update";

        // The device object carries platform name, app version and device ID, all read through
        // BumuCenterMgr with the application context.
        JSONObject deviceJson = new JSONObject();
        StringUtil.jsonObjectAddPram(deviceJson, "platform", BumuCenterMgr.getPlatform());//OS名称
        StringUtil.jsonObjectAddPram(deviceJson, "version", BumuCenterMgr.getCurrentVersion(MyApplication.getAppContext()));//客户端版本号
        StringUtil.jsonObjectAddPram(deviceJson, "id", BumuCenterMgr.getDeviceID(MyApplication.getAppContext()));//设备ID


        // 加入参数
        JSONObject object = new JSONObject();
        StringUtil.jsonObjectAddPram(object, "phone", phoneNum);
        StringUtil.jsonObjectAddPram(object, "pd", pwd);
        StringUtil.jsonObjectAddPram(object, "code", code);
        // The body ends up shaped as phone, pd, code and device, with platform, version and id
        // inside device.
        StringUtil.jsonObjectAddPram(object, "device", deviceJson);

        //调用接口
        mHttpManager.doPostRequest(url, sessionID, object.toString(), new HttpListener() {

            @Override
            public void onSuccess(String result) {

                SalaryPdUpdateResponse response = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        response = gson.fromJson(result, SalaryPdUpdateResponse.class);
                    } catch (Exception e) {

                    }
                }
                if (null == response) {
                    response = new SalaryPdUpdateResponse();
                }
                // As in salaryPdSet, the new password is echoed onto the bean for the subscriber.
                response.pd = pwd;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String error_code, Throwable error) {
                SalaryPdUpdateResponse response = new SalaryPdUpdateResponse();
                response.setCode(error_code);
                response.pd = pwd;
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 取消密码
     *
     * @param sessionID
     */
    public void salaryPdCancel(String sessionID) {
        // Removes the salary password; the body is an empty JSON object, serialized as {}, so the
        // session ID is the only identifying input.
        String url = URL_BLUEKU + "api/v1/user/salary/pd/cancel";
        // 加入参数
        JSONObject object = new JSONObject();
        //调用接口
        mHttpManager.doPostRequest(url, sessionID, object.toString(), new HttpListener() {

            @Override
            public void onSuccess(String result) {

                SalaryPdCancelResponse response = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        response = gson.fromJson(result, SalaryPdCancelResponse.class);
                    } catch (Exception e) {

                    }
                }
                if (null == response) {
                    response = new SalaryPdCancelResponse();
                }
                // This bean adds no fields, so the outcome is read only from what BaseResponse
                // parsed.
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String error_code, Throwable error) {
                SalaryPdCancelResponse response = new SalaryPdCancelResponse();
                response.setCode(error_code);
                EventBus.getDefault().post(response);
            }
        });

    }

    /**
     * api/v3/payroll/{tel}/{year}
     * 获取某一年的工资单明细
     *
     * @param sessionID
     * @param tel
     * @param year
     */
    public void getSalaryV3(String sessionID, final String tel, final String year) {
        // tel and year are concatenated into the path without encoding, and the same two values
        // are also put into param below, so both reach the server in the path and as query
        // parameters.
        String url = URL_BLUEKU + "api/v3/payroll/" + tel + "/" + year;

        // 移除上次的param
        param.clear();

        // 加入参数
        param.put("tel", tel);
        param.put("year", year);


        //调用接口
        MyLog.e("获取一年的工资单明细");
        mHttpManager.doGetRequest(url, sessionID, param, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                MyLog.e(String.format("获取一年的工资单明细  返回结果<%s>", result));
                PayrollAppV3YearResponse response = null;
                if (!StringUtil.isEmpty(result)) {
                    try {
                        // Parses through GsonUtil.GsonToBean instead of a new Gson; any exception
                        // it throws is caught and leaves response null.
                        response = GsonUtil.GsonToBean(result, PayrollAppV3YearResponse.class);
                    } catch (Exception e) {

                    }
                }
                if (null == response) {
                    response = new PayrollAppV3YearResponse();
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String error_code, Throwable error) {
                MyLog.e("获取一年的工资单明细   请求失败");
                // Failure posts the same bean type with only the error code, matching the other
                // methods.
                PayrollAppV3YearResponse response = new PayrollAppV3YearResponse();
                response.setCode(error_code);
                EventBus.getDefault().post(response);
            }
        });
    }
}
