/*
 * Wraps the points and sign-in HTTP endpoints and reports every result through the default
 * EventBus, never by return value. Each request method first builds a URL: a blank access token
 * picks a visitor path with no phone in it, and otherwise the phone goes into the path. It then
 * sends the request through the inherited mHttpManager. On success the body is parsed with Gson
 * into a response bean, and an empty bean stands in when parsing gives nothing. On failure an
 * empty bean carrying the error code is posted instead, so subscribers receive one bean of the
 * method's type from either callback.
 */
package com.dorrofen.arya.ui.activity.integral.api;

import android.content.Context;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.ResBaseApi;
import com.dorrofen.arya.http.HttpListener;
import com.dorrofen.arya.ui.activity.integral.api.bean.MyPointResponse;
import com.dorrofen.arya.ui.activity.integral.api.bean.SignInDaysResponse;
import com.dorrofen.arya.ui.activity.integral.api.bean.SignInResponse;
import com.dorrofen.arya.ui.activity.integral.api.bean.SignResBean;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IntegralApi extends BaseApi {
    public static final String TAG = "IntegralApi";

    public IntegralApi(Context context) {
        super(context);
    }

    /**
     * 查询积分详情
     * @param access_token
     * @param phone
     * @param page
     * @param page_size
     */
    public void getPointsDetails(String access_token, String phone, int page, int page_size) {
        // Example for a logged-in user with phone P: the path becomes URL_BLUEKU +
        // "api/v1/points/P", and the page values travel as parameters.
        final String url;
        if (StringUtil.isBlank(access_token)) {
            url = String.format(URL_BLUEKU + "visitor/points/device");
        } else {
            url = String.format(URL_BLUEKU + "api/v1/points/%s", phone);
        }
        MyLog.e(String.format("查詢积分情况  请求url <%s>", url));
        MyLog.e("查詢积分情况");
        // param is an inherited map shared between calls, so it is emptied before the page values
        // go in, otherwise entries from an earlier request would be sent too.
        param.clear();
        param.put("page", page);
        param.put("page_size", page_size);

        mHttpManager.doGetRequest(url, access_token, param, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("查詢积分情况 返回结果<%s>", response));
                // A blank body or a Gson exception leaves data null; the exception is swallowed on
                // purpose so the caller still gets an event.
                MyPointResponse data = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        data = GsonUtil.GsonToBean(response, MyPointResponse.class);
                    } catch (Exception e) {

                    }
                }
                // Posting a default bean rather than nothing keeps subscribers from waiting
                // forever on a success with an unusable body.
                if (data == null) {
                    data = new MyPointResponse();
                }
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(String errorNo, Throwable e) {
                MyLog.e("查詢积分情况 请求失败");
                // Only the code is set here; the rest of the bean keeps its defaults.
                MyPointResponse data = new MyPointResponse();
                data.setCode(errorNo);
                EventBus.getDefault().post(data);
            }
        });
    }

    /**
     * 查询某个月签到情况
     * @param access_token
     * @param phone
     * @param year
     * @param month
     */
    public void getMonthIntegralDetail(String access_token, String phone, String year, String month) {
        final String url;
        if (StringUtil.isBlank(access_token)) {
            // Example for a visitor: year Y and month M give URL_BLUEKU +
            // "visitor/signIn/device/Y/M"; the logged-in form puts the phone before them.
            url = String.format(URL_BLUEKU + "visitor/signIn/device/%s/%s", year, month);
        } else {
            url = String.format(URL_BLUEKU + "api/v1/signIn/%s/%s/%s", phone, year, month);
        }

        MyLog.e(String.format("查询一个月签到的情况 请求url <%s>", url));
        MyLog.e("查询一个月签到的情况");

        // A fresh empty map is passed, so this query sends no parameters and leaves the shared
        // param map untouched.
        mHttpManager.doGetRequest(url, access_token, new HashMap<String, Object>(), new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("查询一个月签到的情况 返回结果<%s>", response));
                SignInDaysResponse data = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        data = GsonUtil.GsonToBean(response, SignInDaysResponse.class);
                    } catch (Exception e) {

                    }
                }
                if (data == null) {
                    data = new SignInDaysResponse();
                }
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(String errorNo, Throwable e) {
                MyLog.e("查询一个月签到的情况 请求失败");
                SignInDaysResponse data = new SignInDaysResponse();
                data.setCode(errorNo);
                EventBus.getDefault().post(data);
            }
        });
    }

    /**
     * 签到
     */
    public void signIn(String access_token, String phone, String year, String month, String day, final int index) {
        final String url;
        if (StringUtil.isBlank(access_token)) {
            url = String.format(URL_BLUEKU + "visitor/signIn/device/%s/%s/%s", year, month, day);
        } else {
            url = String.format(URL_BLUEKU + "api/v1/signIn/%s/%s/%s/%s", phone, year, month, day);
        }
        MyLog.e(String.format("签到接口 请求url  <%s>", url));

        // POST with a null body: the phone and the date are carried entirely in the path.
        mHttpManager.doPostRequest(url, access_token, null, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("签到接口 返回结果<%s>", response));
                SignInResponse data = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        data = GsonUtil.GsonToBean(response, SignInResponse.class);
                    } catch (Exception e) {
                    }
                }
                if (data == null) {
                    data = new SignInResponse();
                }

                // The caller's index is copied onto the bean here and in onFailure, so a
                // subscriber can tell which sign-in request a result belongs to.
                data._type = index;
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(String errorNo, Throwable e) {
                MyLog.e("签到接口 请求失败");
                SignInResponse data = new SignInResponse();
                data.setCode(errorNo);
                data._type = index;
                EventBus.getDefault().post(data);
            }
        });
    }

    public void getActivityRes() {
        String device_info = BumuCenterMgr.getChannel(MyApplication.getAppContext());
        String app_version = BumuCenterMgr.getCurrentVersion(MyApplication.getInstances());
        // The template from ResBaseApi receives, in this order, the resource base URL, the app
        // version, the channel and the APPCORE constant.
        String url = String.format(ResBaseApi.RES_SIGNACTIVITY, URL_RES, app_version, device_info, ResBaseApi.APPCORE);
        MyLog.e(String.format("获取积分活动 请求url  <%s>", url));

        // No token is passed, so this request does not depend on whether a user is logged in.
        mHttpManager.doGetRequest(url, null, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.e(String.format("获取积分活动 返回结果<%s>", response));
                SignResBean data = null;
                if (!StringUtil.isBlank(response)) {
                    try {
                        data = GsonUtil.GsonToBean(response, SignResBean.class);
                    } catch (Exception e) {

                    }
                }
                if (data == null) {
                    data = new SignResBean();
                }
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(String errorNo, Throwable e) {
                MyLog.e("获取积分活动 请求失败");
                SignResBean data = new SignResBean();
                data.setCode(errorNo);
                EventBus.getDefault().post(data);
            }
        });
    }
}
