/*
 * Sends the app's HTTP requests through one lazily built, shared OkHttpClient held in a static
 * field. Public entry points turn parameters into a GET query string, a JSON or form POST body, or
 * a multipart upload. Many of them call addMd5Parma to attach device, user and app headers plus an
 * MD5 signature computed by makeSignature. The finished request goes to get, post or uploadFile,
 * which enqueue it asynchronously and hand the body text or an error code to the caller's
 * HttpListener. getInstance must run before any request, because it is what builds the client; if
 * building fails the client stays null and requests report ERROR_CODE.
 */
package com.dorrofen.arya.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.ui.activity.main.api.bean.ErrorBean;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.Utils;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.constant.BaseConstant;
import com.dorrofen.base.http.HttpLogger;
import com.dorrofen.base.http.ssl.DoNothingTrustManager;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class OkHttpManager {

    /**
     * First value in every signature list, and sent as the app_id header on signed requests.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Appended to the joined, sorted signature string before hashing; it is not put in any header
     * itself.
     */
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Passed to HttpListener.onFailure when the client is missing or OkHttp reports a transport
     * failure.
     */
    public static final String ERROR_CODE = "-10001";

    /**
     * Passed to onFailure, with a null exception, when a connectivity check fails before any
     * request is built.
     */
    public static final String NOT_NETWORK_CODE = "-10002";


    public static final int NETWORK_ERROR = 15;

    public static String TAG = "OkHttpManager";

    public static final int CONNECT_TIMEOUT = 15;
    public static final int READ_TIMEOUT = 15;
    public static final int WRITE_TIMEOUT = 15;


    /**
     * Content type for bodies built from a JSON string in doPostRequest.
     */
    public static final MediaType JSONTYPE = MediaType
            .parse("application/json; charset=utf-8");

    /**
     * Shared by every request; built once by initOKHttp and left null if building threw, which
     * get, post and uploadFile check for.
     */
    private static OkHttpClient mOkHttpClient;
    private static SSLContext sslContext;
    /**
     * Created eagerly; getInstance returns it whether or not the client was built.
     */
    private static OkHttpManager okHttpManager = new OkHttpManager();


    private static void overlockCard(OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }
        SSLSocketFactory factory = null;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new DoNothingTrustManager()}, new SecureRandom());
            factory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            MyLog.e(e.getMessage());
        }


        if (factory != null) {
            builder.sslSocketFactory(factory, new DoNothingTrustManager());
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
        }

    }



    /**
     * Builds the client only when none exists yet. Connect, read and write timeouts are 15 seconds
     * each, and logging is added as a network interceptor so it sees the requests as sent on the
     * wire, including headers OkHttp adds. Any exception is printed and swallowed, leaving
     * mOkHttpClient null.
     */
    private static void initOKHttp(Context context) {
        try {


            if (mOkHttpClient == null) {
                File sdcache = context.getExternalCacheDir();
                HttpLoggingInterceptor logging;
                logging = new HttpLoggingInterceptor(new HttpLogger());
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                builder.connectTimeout(15, TimeUnit.SECONDS)
                        .addNetworkInterceptor(logging)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS);
                // getExternalCacheDir returns null when external storage is unavailable; the
                // client is then built without a response cache.
                if (sdcache != null && sdcache.getAbsoluteFile()!=null){
                    // 10 * 1024 * 1024 = 10,485,760 bytes on disk.
                    int cacheSize = 10 * 1024 * 1024; // 10 MiB
                    builder.cache(new Cache(sdcache.getAbsoluteFile(), cacheSize));
                }

                mOkHttpClient = builder.build();


            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Check, lock, check again: only the first caller that finds no client builds it, and later
     * callers skip the lock. If building failed, each later call tries again.
     */
    public static OkHttpManager getInstance() {

        if (mOkHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (mOkHttpClient == null) {
                    initOKHttp(MyApplication.getInstances());
                }
            }
        }

        return okHttpManager;
    }

    private OkHttpManager() {

    }


    /**
     * Signed GET without a session id. With no connectivity, onFailure runs at once on the calling
     * thread with NOT_NETWORK_CODE and a null exception, so listeners must not assume the
     * exception is non-null.
     */
    public void doGetRequest(String url, HashMap<String, Object> params,
                             HttpListener listener) {

        if (NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            doGetRequest(url, null, params, listener, true);

        } else {
            listener.onFailure(NOT_NETWORK_CODE, null);
        }
    }

    /**
     * Signed GET that also sends a session_id header when sessionId is non-empty.
     */
    public void doGetRequest(String url, String sessionId,
                             HashMap<String, Object> params, HttpListener listener) {
        if (NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            doGetRequest(url, sessionId, params, listener, true);

        } else {
            listener.onFailure(NOT_NETWORK_CODE, null);
        }
    }

    /**
     * Unsigned GET that skips the connectivity check; an offline device surfaces as an ERROR_CODE
     * failure from OkHttp instead.
     */
    public void doGet(String url, HashMap<String, Object> params,
                      HttpListener listener) {
        doGetRequestNormal(url, params,listener);

    }


    public void doGetRequestNormal(String url, HashMap<String, Object> params,
                      HttpListener listener) {

        // url must be an absolute http or https URL; HttpUrl.parse returns null otherwise and
        // newBuilder would throw here.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {

                Object value = entry.getValue();
                // A null value becomes an empty string, so {"page": null} yields "?page=" rather
                // than dropping the key.
                String str = "";
                if (value != null) {
                    str = value.toString();
                }
                httpBuilder.addQueryParameter(entry.getKey(), str.toString());
            }
        }
        Request request = new Request.Builder().url(httpBuilder.build())
                .build();

        get(url, listener, request);
    }


    /**
     * Builds the query the same way as doGetRequestNormal, then optionally signs; the parameter
     * values go into the signature, so the signed values match what the query carries.
     */
    private void doGetRequest(String url, String sessionId,
                              HashMap<String, Object> params, HttpListener listener,
                              boolean isAddMD5Headers) {

        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {

                Object value = entry.getValue();
                String str = "";
                if (value != null) {
                    str = value.toString();
                }
                httpBuilder.addQueryParameter(entry.getKey(), str.toString());
            }
        }
        Request.Builder requestbuilder = new Request.Builder().url(httpBuilder.build());
        // Replacing null with an empty map changes nothing in the signature, since makeSignature
        // adds nothing for either.
        if (params == null) {
            params = new HashMap<>();
        }


        if (isAddMD5Headers) {
            addMd5Parma(params, sessionId, requestbuilder);
        }
        Request request = requestbuilder.build();
        get(url, listener, request);
    }


    /**
     * Signed form POST: the parameters go into the body and into the signature, as doGetRequest puts
     * them into the query and the signature. Null parameter values are sent as empty strings.
     */
    public void doPostFormRequest(String url, String sessionId,
                                  HashMap<String, Object> params, HttpListener listener) {
        if (!NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            listener.onFailure(NOT_NETWORK_CODE, null);
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        // Signs the same map that filled the body, so each form value is also part of the
        // signature; params must be non-null, as the loop above iterates it unchecked.
        addMd5Parma(params, sessionId, request);
        post(url, listener, request.build());
    }


    /**
     * Completion path for GET requests. The call runs asynchronously, and both callbacks arrive on
     * an OkHttp background thread, not the main thread.
     */
    private void get(String url, final HttpListener httpListener, Request req) {

        if (mOkHttpClient == null) {
            httpListener.onFailure(ERROR_CODE, new Exception());
            return;
        }

        mOkHttpClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpListener.onFailure(ERROR_CODE, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into memory and closes it. The status code is not
                // inspected, so any non-empty body, whatever the status, reaches onSuccess.
                String result = response.body().string();
                // An empty body produces no callback at all, neither success nor failure.
                if (!TextUtils.isEmpty(result)) {
                    httpListener.onSuccess(result);
                }
            }
        });

    }


    /**
     * post方式请求网络数据
     *
     * @param url
     * @param listener
     */
    public void doPostRequest(String url, String json, HttpListener listener) {
        // Signed JSON POST with no session id; the JSON itself is not part of the signature, which
        // covers only the header values.
        if (NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            doPostRequest(url, null, json, null, listener, true);

        } else {
            listener.onFailure(NOT_NETWORK_CODE, null);
        }

    }
    /**
     * post方式请求网络数据
     *
     * @param url
     * @param listener
     */
    public void doPostRequest(String url, String sessionId, String json, HttpListener listener) {
        // As above, and also sends session_id when sessionId is non-empty.
        if (NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            doPostRequest(url, sessionId, json, null, listener, true);

        } else {
            listener.onFailure(NOT_NETWORK_CODE, null);
        }

    }


    /**
     * post方式请求网络数据
     *
     * @param url
     * @param listener
     */
    public void doPostRequestAndHeader(String url, String json, Map<String, String> headers, HttpListener listener) {
        // Unsigned JSON POST carrying only the caller's headers instead of the signed header set.
        if (NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            doPostRequest(url, null, json, headers, listener, false);

        } else {
            listener.onFailure(NOT_NETWORK_CODE, null);
        }

    }

    /**
     * post方式请求网络数据
     *
     * @param url
     */
    private void doPostRequest(String url, String sessionId, String json, Map<String, String> headers, HttpListener listener, boolean isAddMd5Headers) {

        RequestBody body;

        // POST requires a body, so a null json is sent as an empty form body.
        if (json == null) {
            body = new FormBody.Builder().build();
        } else {
            body = RequestBody.create(JSONTYPE, json);
        }

        Request.Builder request = new Request.Builder()
                .url(url)
                .post(body);

        // Caller headers are copied in map iteration order; addHeader appends rather than
        // replaces.
        if (null != headers && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                request.addHeader(key, headers.get(key));
            }
        }

        if (isAddMd5Headers) {
            // params is null, so the signature covers only the app, device and user values
            // gathered in addMd5Parma.
            addMd5Parma(null, sessionId, request);
        }

        post(url, listener, request.build());
    }


    /**
     * Completion path shared by the POST builders; behaves like get, including the unchecked
     * status and the silent empty body.
     */
    private void post(String url, final HttpListener httpListener, final Request request) {

        if (mOkHttpClient == null) {
            httpListener.onFailure(ERROR_CODE, new Exception());
            return;
        }

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpListener.onFailure(ERROR_CODE, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    httpListener.onSuccess(result);
                }
            }
        });
    }


    /**
     * Signed multipart upload without a session id; no connectivity check is made before sending.
     */
    public void doUploadFile(String url, HashMap<String, Object> params,
                             List<File> files, HttpListener listener) {
        doUploadFile(url, null, params, files, listener, true);

    }

    public void doUploadFile(String url, String sessionId,
                             HashMap<String, Object> params, List<File> files,
                             HttpListener listener) {
        doUploadFile(url, sessionId, params, files, listener, true);

    }


    /**
     * 上传图片和文字
     *
     * @param url
     * @param params
     * @param files
     * @param listener
     */
    private void doUploadFile(String url, String sessionId,
                              HashMap<String, Object> params, List<File> files,
                              HttpListener listener, boolean isParamsMD5) {

        // FORM type makes the body multipart/form-data, which file parts with filenames need.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (params != null && params.size() > 0) {
            for (String s : params.keySet()) {
                Object value = params.get(s);
                // Text parts come first, in HashMap iteration order; null values become empty
                // strings.
                builder.addFormDataPart(s, value == null ? "" : value.toString());
            }
        }
        if (files != null && files.size() > 0) {
            for (File file : files) {
                // Every file goes under the same part name "files", so the body holds a repeated
                // field; file contents are read from disk when the request is written.
                builder.addFormDataPart("files", file.getName(),
                        RequestBody.create(
                                MediaType.parse("application/octet-stream"),
                                file));
            }
        }

        // 构造请求
        Request.Builder mrequest = new Request.Builder().url(url).post(
                builder.build());

        // The signature covers only header values, not the form fields or files.
        if (isParamsMD5) {
            addMd5Parma(null, sessionId, mrequest);
        }
        Request request = mrequest.build();
        uploadFile(url, listener, request);
    }

    /**
     * post方式请求网络数据
     * 没有json
     *
     * @param url
     * @param params
     * @param listener
     */
    public void doPostNoJson(String url, Map<String, String> params, HttpListener listener) {

        // Unsigned form POST without a connectivity check. params must be non-null, and unlike the
        // other builders its values go to FormBody.Builder.add unchanged, so they must be non-null
        // too.
        Request request = null;
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }

        FormBody body = builder.build();

        request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        post(url, listener, request);
    }

    /**
     * Completion path for multipart uploads. Unlike get and post, a transport failure never
     * reaches the listener: the dialog is dismissed through UIUtil and an ErrorBean is posted on
     * the default EventBus, so callers learn of failures only from that event.
     */
    private void uploadFile(String url, final HttpListener httpListener, final Request request) {

        if (mOkHttpClient == null) {
            httpListener.onFailure(ERROR_CODE, new Exception());
            return;
        }

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UIUtil.dismissDlg();
                EventBus.getDefault().post(new ErrorBean());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    httpListener.onSuccess(result);
                }
            }
        });
    }


    /**
     * This overload passes false and so sends an unsigned upload, while the overload taking
     * sessionId signs.
     */
    public void doUploadFileName(String url, HashMap<String, Object> params,
                                 HashMap<String, File> filemap, HttpListener listener) {
        doUploadFileName(url, null, params, filemap, listener, false);

    }

    public void doUploadFileName(String url, String sessionId,
                                 HashMap<String, Object> params,
                                 HashMap<String, File> filemap, HttpListener listener) {

        doUploadFileName(url, sessionId, params, filemap, listener, true);

    }


    /**
     * 上传图片和文字
     *
     * @param url
     * @param params
     * @param filemap
     * @param listener
     */
    private void doUploadFileName(String url, String sessionId,
                                  HashMap<String, Object> params, HashMap<String, File> filemap,
                                  HttpListener listener, boolean isAddMD5Headers) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (params != null && params.size() > 0) {
            for (String s : params.keySet()) {
                Object value = params.get(s);
                builder.addFormDataPart(s, value == null ? "" : value.toString());
            }
        }
        if (filemap != null && filemap.size() > 0) {
            Set<String> files = filemap.keySet();
            for (String key : files) {
                // Each map key becomes the part name and the File's name becomes the filename;
                // every value must be non-null because getName is called on it.
                builder.addFormDataPart(key, filemap.get(key).getName(),
                        RequestBody.create(
                                MediaType.parse("application/octet-stream"),
                                filemap.get(key)));
            }
        }
        // 构造请求
        Request.Builder mrequest = new Request.Builder().url(url).post(
                builder.build());
        if (isAddMD5Headers) {

            addMd5Parma(null, sessionId, mrequest);
        }
        Request request = mrequest.build();
        uploadFile(url, listener, request);
    }

    /**
     * Adds the signed header set to request and builds paramList alongside it. Apart from
     * device_no, session_id, device_token and the signature itself, every header added here also
     * has its value appended to paramList. params, when non-null, adds its values to the signature
     * without adding headers.
     */
    public void addMd5Parma(HashMap<String, Object> params,
                            String sessionId, Request.Builder request) {

        // One timestamp value is both signed and sent, so the header and the signature agree.
        String timestamp = Utils.currentTimestamp();
        // The "a" prefix is part of the signed value too; a version of 1.2.0 is sent and signed as
        // "a1.2.0".
        String version = "a" + BumuCenterMgr.getCurrentVersion(MyApplication.getInstances());
        int code = BumuCenterMgr.getCurrentCode(MyApplication.getInstances());


        // Order here does not matter, since makeSignature sorts the list before joining.
        List<String> paramList = new LinkedList<String>();
        paramList.add(APP_ID);
        paramList.add(version);
        paramList.add(code + "");
        paramList.add(timestamp);

        String imei = BumuCenterMgr.getImei(MyApplication.getInstances());
        if (!StringUtil.isBlank(imei)) {
            request.addHeader("imei", imei);
            paramList.add(imei);
        }
        // device_type is the fixed value 1 on every signed request.
        request.addHeader("device_type", 1 + "");
        paramList.add(1 + "");

        String deviceName = android.os.Build.BRAND;

        // 取得品牌信息
        if (!StringUtil.isBlank(deviceName)) {
            request.addHeader("device_name", deviceName);
            paramList.add(deviceName);
        }
        // 取得操作系统版本信息
        String version2 = Build.VERSION.RELEASE;
        if (!StringUtil.isBlank(version2)) {
            request.addHeader("os_version", version2);
            paramList.add(version2);
        }
        // user_id is added only when a cached user exists and has a non-empty id.
        UserBean userInfo = UserCacheUtils.getUser("user_bean_key");
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                request.addHeader("user_id", userId);
                paramList.add(userId);
            }
        }



        String channel = BumuCenterMgr.getChannel(MyApplication.getAppContext());

        if (!StringUtil.isEmpty(channel)) {
            request.addHeader("channel", channel);
            paramList.add(channel);
        }

        // Read from shared preferences under "sp_devices_id" and sent only when non-empty.
        SharedPreferences preferences = SimplePreference.getPreference(MyApplication.getInstances());
        String devicesId = preferences.getString("sp_devices_id","");

        if (!StringUtil.isEmpty(devicesId)) {
            request.addHeader("device_no", devicesId);
        }




        try {
            if (!StringUtil.isBlank(BaseConstant.LOCATION_NAME)) {
                // Encoding happens before both uses, so the header carries the encoded form and
                // the signature is computed over that same encoded string.
                String locationName = (URLEncoder.encode(BaseConstant.LOCATION_NAME, "UTF-8"));
                paramList.add(locationName);
                request.addHeader("location", locationName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        if (!StringUtil.isEmpty(sessionId)) {
            request.addHeader("session_id", sessionId);
        }


        // Added whenever this method runs, whatever BumuPushManger returns.
        request.addHeader("device_token", BumuPushManger.getInstance().getDeviceToken());


        // 计算md5签名

        String signature = makeSignature(paramList, params);
        // Computed last, once paramList holds every signed value.
        request.addHeader("signature", signature);
        request.addHeader("app_id", APP_ID);
        request.addHeader("app_version", version);
        request.addHeader("app_version_code", String.valueOf(code));
        request.addHeader("timestamp", timestamp);
    }


    /**
     * 将请求消息里的参数转换到一个queue里
     *
     * @param params
     * @return queue
     */
    private List<String> changeRequestParams2List(HashMap<String, Object> params) {

        // Returns null for a null or empty map; makeSignature then adds nothing.
        if (params == null || (params != null && params.size() <= 0)) {
            return null;
        }
        List<String> list = new LinkedList<String>();

        // Only values are collected, not keys, and a null value becomes ""; {"id": 7, "q": null}
        // gives "7" and "" in HashMap order.
        for (String key : params.keySet()) {
            Object obj = params.get(key);
            String value = "";
            if (obj != null) {
                value = obj.toString();
            }

            list.add(value.toString());
        }

        return list;
    }


    /**
     * Mutates paramList: adds the parameter values, then sorts it in natural String order, so
     * "a1.2.0", "120" and "1" become "1", "120", "a1.2.0". Because values rather than key-value
     * pairs are sorted, the signature does not depend on which key carried which value.
     */
    public String makeSignature(List<String> paramList, HashMap<String, Object> params) {

        if (params != null) {
            List<String> list = changeRequestParams2List(params);
            if (list != null && list.size() > 0) {
                paramList.addAll(list);
            }
        }


        Collections.sort(paramList);
        String paramsString = StringUtil.join(paramList.toArray(), "&");
        // APP_SECRET is appended after the last value with no separator, then the whole string is
        // hashed by Utils.md5.
        paramsString = paramsString + APP_SECRET;
        return Utils.md5(paramsString);
    }
}
