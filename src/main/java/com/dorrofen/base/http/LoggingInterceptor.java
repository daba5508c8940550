/*
 * Intercepts each OkHttp call, stamps GET and POST requests with common headers and an MD5
 * signature, then logs the response body. intercept picks addGetParams or addPostParams by method.
 * Both lead into addMd5Parma, which adds headers and collects the values to sign, and
 * makeSignature turns those values into the signature header. GET requests sign their query values
 * plus the common values, while POST requests sign only the common values. The response body is
 * read once and rebuilt, so callers can still consume it.
 */
package com.dorrofen.base.http;

import android.os.Build;
import android.text.TextUtils;

import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.constant.BaseConstant;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.encrypt.MD5Utils;
import com.dorrofen.base.utils.expired.SessionExpired;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.lru.LRUCache;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 1.打印网络请求日志信息
 * 2.添加公共请求头和签名
 */


public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only the exact method names "GET" and "POST" are rewritten; any other method goes out
        // unchanged.
        if (request.method().equals("GET")) { // GET请求添加公共请求头
            request = addGetParams(request);
        } else if (request.method().equals("POST")) {
            request = addPostParams(request);
        }
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        MediaType mediaType;
        String rss;
        if (responseBody == null) {
            MyLog.e("请求返回结果是空的");
            return response;
        } else {
            mediaType = responseBody.contentType();
            // string() reads the whole body into memory and closes it, so a new ResponseBody is
            // built from rss with the original media type before returning; without that, later
            // readers would find the body already consumed.
            rss = responseBody.string();
            // An expired session still returns the rebuilt response, without logging the body.
            if (SessionExpired.instance().json2ResultIsExpired(rss)) {
                return response.newBuilder().body(ResponseBody.create(mediaType, rss)).build();
            }
            MyLog.e(rss);
            return response.newBuilder().body(ResponseBody.create(mediaType, rss)).build();
        }
    }

    /**
     * GET请求添加公共请求头，URL参数值参与签名
     */
    private Request addGetParams(Request request) {
        // 获取请求里的参数
        HttpUrl httpUrl = request.url();
        Set<String> urlParams = httpUrl.queryParameterNames();

        // 将参数名按照ASCII排序，按此顺序取参数值
        ArrayList<String> paramsList = new ArrayList<>();
        paramsList.addAll(urlParams);
        // 如果没有参数的话就不需要排序了
        if (paramsList.size() != 0) {
            // Sorting the names fixes the order in which values are taken: ?b=2&a=1 gives names
            // [a, b] and values ["1", "2"]. makeSignature re-sorts by value later anyway.
            Collections.sort(paramsList);
        }
        List<String> params = new ArrayList<>();
        for (int i = 0; i < paramsList.size(); i++) {
            // Only the first value of a repeated name is signed, so ?a=1&a=2 contributes "1". A
            // name with no values contributes an empty string.
            boolean isHave = httpUrl.queryParameterValues(paramsList.get(i)) != null;
            if (isHave && httpUrl.queryParameterValues(paramsList.get(i)).size() > 0) {
                String value = httpUrl.queryParameterValues(paramsList.get(i)).get(0);
                params.add(value == null ? "" : value);
            } else {
                params.add("");
            }
        }
        // 创建一个新的请求添加信息
        Request.Builder requestBuilder = request.newBuilder();
        addMd5Parma(params, requestBuilder);
        httpUrl = requestBuilder.url(httpUrl).build().url();
        requestBuilder.url(httpUrl);
        return requestBuilder.build();
    }

    /**
     * POST请求添加公共请求头
     */
    private Request addPostParams(Request request) {
        // A POST with no body fails the instanceof test, because null is never an instance, so it
        // is returned with no headers or signature.
        if (request.body() instanceof RequestBody) {
            RequestBody oidBody = request.body();
            Request.Builder requestBuilder = request.newBuilder();
            // Passing null means the POST body takes no part in the signature; only the common
            // values are signed.
            addMd5Parma(null, requestBuilder);
            request = requestBuilder.post(oidBody).build();
        }
        return request;
    }

    /**
     * 添加公共请求头和MD5签名
     */
    public void addMd5Parma(List<String> params, Request.Builder requestBuilder) {
        // The timestamp is sent as a header and is also signed, so both uses must come from this
        // one reading of the clock.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String versionConde = "a" + BumuCenterMgr.getCurrentVersion(BaseApplication.getApplication());
        int app_version_code = BumuCenterMgr.getCurrentCode(BaseApplication.getApplication());//app version code
        final List<String> newparams = new LinkedList<>();
        if (null != params) {
            newparams.addAll(params);

        }
        // The order in which values are appended does not change the result, because makeSignature
        // sorts the list before joining it.
        newparams.add("YOUR_APP_ID");
        newparams.add(versionConde);
        newparams.add(String.valueOf(String.valueOf(app_version_code)));
        newparams.add(timestamp);
        String imei = BumuCenterMgr.getImei(BaseApplication.getApplication());
        // Optional values (imei, brand, OS release, user id, channel) are signed only when
        // present, and each signed one is also sent as a header.
        if (!StringUtil.isBlank(imei)) {
            requestBuilder.addHeader("imei", imei);
            newparams.add(imei);
        }
        requestBuilder.addHeader("device_type", "1");//安卓
        newparams.add("1");
        String device_name = Build.BRAND;
        if (!StringUtil.isBlank(device_name)) {
            requestBuilder.addHeader("device_name", device_name);
            newparams.add(device_name);
        }
        String version = Build.VERSION.RELEASE;
        if (!StringUtil.isBlank(version)) {
            requestBuilder.addHeader("os_version", version);
            newparams.add(version);
        }

        //user_id,session_id
        String session_id = "";
        Object userCache = LRUCache.getInstance().get("user_bean_key");
        if (userCache instanceof UserBean && null != userCache) {
            UserBean userBhn = (UserBean) userCache;
            session_id = userBhn.getSessionId();
            String user_id = userBhn.getUserId();
            if (!TextUtils.isEmpty(user_id)) {
                requestBuilder.addHeader("user_id", user_id);
                newparams.add(user_id);
            }
        }
        String channel = BumuCenterMgr.getChannel(BaseApplication.getApplication());
        if (!StringUtil.isEmpty(channel)) {
            requestBuilder.addHeader("channel", channel);
            newparams.add(channel);
        }
        // device_no and session_id are sent as headers but never added to newparams, so they do
        // not affect the signature.
        String device_no = SimplePreference.getPreference(BaseApplication.getApplication()).getString("sp_devices_id", "");
        if (!StringUtil.isEmpty(device_no))
            requestBuilder.addHeader("device_no", device_no);

        if (!StringUtil.isEmpty(session_id))
            requestBuilder.addHeader("session_id", session_id);

        requestBuilder.addHeader("device_token", BaseConstant.DEVICE_TEKON);
        // Every signed value must be appended before this call; headers added after it are not
        // covered by the signature.
        String signature = makeSignature(newparams);
        requestBuilder.addHeader("signature", signature);
        requestBuilder.addHeader("app_id", "YOUR_APP_ID");
        requestBuilder.addHeader("app_version", versionConde);
        requestBuilder.addHeader("app_version_code", String.valueOf(app_version_code));
        requestBuilder.addHeader("timestamp", timestamp);
    }

    /**
     * 生成sign：参数排序后用&拼接，加盐后取MD5
     */
    public String makeSignature(List<String> params) {
        // Sorts the caller's list in place by plain String order. For example, values ["b", "1",
        // "a"] become "1&a&b", the salt is appended to that, and the whole string is hashed.
        Collections.sort(params);
        String paramsJoinStr = StringUtil.join(params.toArray(), "&");
        paramsJoinStr += "YOUR_SIGNATURE_SALT";
        return MD5Utils.md5(paramsJoinStr);
    }


}
