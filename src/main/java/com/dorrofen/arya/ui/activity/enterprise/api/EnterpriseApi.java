/*
 * Sends the enterprise requests (company registration, company lookup by check-in code, employee
 * check-in and the portal query) through the inherited mHttpManager and reports every outcome as
 * an event on the default EventBus instead of a return value. Each method builds its body or query
 * from its arguments. Both the success and failure callbacks post one response object, using a
 * default-constructed one when the body is empty or Gson cannot parse it. Callers learn results
 * only by subscribing to the response class, and the caller's type or flag copied onto the event
 * tells subscribers which request it answers.
 */
package com.dorrofen.arya.ui.activity.enterprise.api;

import android.content.Context;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.CorpRegisterResponse;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeCorpInfoResponse;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeeCheckInResponse;
import com.dorrofen.arya.ui.activity.enterprise.bean.EnterpriseBean;
import com.dorrofen.arya.ui.activity.enterprise.bean.UserInfoEntryResponse;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.google.gson.Gson;
import com.umeng.commonsdk.statistics.common.MLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 企业相关的接口类
 */
public class EnterpriseApi extends BaseApi {

    public static final String LOG_TAG = "EnterpriseApi";

    public EnterpriseApi(Context context) {
        super(context);
    }

    /**
     * 企业注册
     */
    public void getCorpRegister(EnterpriseBean bean) {
        String url = URL + "api/corp/register";
        JSONObject jsonObject = new JSONObject();

        // contact_name, phone, district_id and corp_name are added only when non-empty, so blank
        // form fields are left out of the JSON body.
        if (!StringUtil.isEmpty(bean.contactName)) {
            StringUtil.jsonObjectAddPram(jsonObject, "contact_name", bean.contactName);
        }

        if (!StringUtil.isEmpty(bean.phone)) {
            StringUtil.jsonObjectAddPram(jsonObject, "phone", bean.phone);
        }

        if (!StringUtil.isEmpty(bean.districtId)) {
            StringUtil.jsonObjectAddPram(jsonObject, "district_id", bean.districtId);
        }

        if (!StringUtil.isEmpty(bean.corpName)) {
            StringUtil.jsonObjectAddPram(jsonObject, "corp_name", bean.corpName);
        }
        // requirement is added without the emptiness check used for the other four keys.
        StringUtil.jsonObjectAddPram(jsonObject, "requirement", bean.need);

        mHttpManager.doPostRequest(url, jsonObject.toString(), new HttpListener() {


            @Override
            public void onSuccess(String s) {
                // Parse errors are swallowed and an empty body skips parsing, so both fall through
                // to the default response below; a subscriber cannot tell a bad body from a failed
                // request by the event's type alone.
                CorpRegisterResponse response = null;
                try {
                    if (!StringUtil.isEmpty(s)) {
                        response = new Gson().fromJson(s, CorpRegisterResponse.class);
                    }
                } catch (Exception e) {
                }

                if (null == response) {
                    response = new CorpRegisterResponse();
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                // Failure posts the same event type as an unparsable success, with no server data
                // in it.
                CorpRegisterResponse response = new CorpRegisterResponse();
                EventBus.getDefault().post(response);
            }
        });
    }

    public void getCorpRequirementList(int version) {
    }


    /**
     * 获取公司信息
     */
    public void employeeCorpInfo(String sessionId, String checkCode, final String type) {
        String url = URL_BLUEKU + "api/v1/corp/info";
        MyLog.e(String.format("获取企业信息url    %s", url));
        JSONObject jsonObject = new JSONObject();
        StringUtil.jsonObjectAddPram(jsonObject, "checkin_code", checkCode);

        String str = jsonObject.toString();
        MyLog.e(String.format("获取企业信息请求参数    %s", str));
        // Uses the URL_BLUEKU base rather than URL, and passes the session id to doPostRequest
        // separately from the JSON body.
        mHttpManager.doPostRequest(url, sessionId, str, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                EmployeCorpInfoResponse response = null;
                MyLog.e(String.format("获取企业信息   %s", s));
                try {
                    if (!StringUtil.isEmpty(s)) {
                        response = new Gson().fromJson(s, EmployeCorpInfoResponse.class);
                        try {
                            // The raw response text is cached in preferences under
                            // employe_info_bean only when Gson did not throw; its own try keeps a
                            // storage error from discarding the parsed response.
                            SimplePreference.getPreference(MyApplication.getAppContext()).saveString("employe_info_bean", s);
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (null == response) {
                    response = new EmployeCorpInfoResponse();
                }
                // sourceType is set on every path, including the default object, so a subscriber
                // can match the event to the caller's type even when the request failed.
                response.sourceType = type;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                MyLog.e("获取企业信息 请求失败");
                EmployeCorpInfoResponse response = new EmployeCorpInfoResponse();
                response.sourceType = type;
                EventBus.getDefault().post(response);
            }
        });
    }

    /**
     * 员工入职
     */
    public void employeeCheckIn(String sessionId, String corpId, final String type) {
        String url = URL_BLUEKU + "api/v1/employee/checkin";
        JSONObject jsonObject = new JSONObject();
        StringUtil.jsonObjectAddPram(jsonObject, "corp_id", corpId);
        // Follows the same event pattern as employeeCorpInfo, but nothing is cached and the
        // caller's value goes into the response's type field.
        mHttpManager.doPostRequest(url, sessionId, jsonObject.toString(), new HttpListener() {
            @Override
            public void onSuccess(String s) {
                EmployeeCheckInResponse response = null;
                try {
                    if (!StringUtil.isEmpty(s)) {
                        response = new Gson().fromJson(s, EmployeeCheckInResponse.class);

                    }
                } catch (Exception e) {
                    response = null;
                }

                if (null == response) {
                    response = new EmployeeCheckInResponse();
                }
                response.type = type;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                EmployeeCheckInResponse response = new EmployeeCheckInResponse();
                response.type = type;
                EventBus.getDefault().post(response);
            }
        });
    }

    @Deprecated
    public void getUserInfoEntry(String sessionId, String districtId, final int flag) {
        String url = URL_BLUEKU + "api/v1/portal";
        // param is a field inherited from BaseApi and reused across calls, so it is cleared first
        // to keep keys from an earlier request out of this one.
        param.clear();
        MLog.e("获得入职信息   url  " + url);
        // district_id is optional: when districtId is null or empty the query carries only
        // device_type.
        if (!StringUtil.isEmpty(districtId)) {
            param.put("district_id", districtId);
        }
        param.put("device_type", BumuCenterMgr.getPlatform());

        // Unlike the other requests this is a GET with the query taken from param; the event
        // carries the caller's int flag in _type.
        mHttpManager.doGetRequest(url, sessionId, param, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                MLog.e("获得入职信息   请求结果  " + s);
                UserInfoEntryResponse response = null;
                try {
                    if (!StringUtil.isEmpty(s)) {
                        response = new Gson().fromJson(s, UserInfoEntryResponse.class);
                    }
                } catch (Exception e) {
                    response = null;
                }

                if (null == response) {
                    response = new UserInfoEntryResponse();
                }
                response._type = flag;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                MLog.e("获得入职信息   url  请求失败");
                UserInfoEntryResponse response = new UserInfoEntryResponse();
                response._type = flag;
                EventBus.getDefault().post(response);
            }
        });
    }
}
