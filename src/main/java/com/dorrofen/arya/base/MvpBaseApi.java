/*
 * Holds the app's server base addresses as mutable statics, each with a test and an online
 * variant, plus the plumbing that API wrappers build on. The active fields (URL, URL_PAY,
 * SERVER_PREFIX and others) start on their test variants. devOrProduction repoints them and
 * rebuilds the page URLs derived from URL. Subclasses pick one of two constructors: a base-URL one
 * that builds a Retrofit client, or a Context one that uses OkHttpManager.
 */
package com.dorrofen.arya.base;

import android.content.Context;

import com.dorrofen.arya.http.OkHttpManager;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.rxutils.RetrofitCreater;

import java.util.HashMap;

import retrofit2.Retrofit;

/**
 * Mvp api
 *
 */
public abstract class MvpBaseApi {
    public static String URL_ONLINE = BaseApi.server("https://service-host.example/arya/");
    public static String URL_TEST = BaseApi.server("http://192.168.1.10:5872/arya/");
    /**
     * Active base address, starting on the test variant until devOrProduction replaces it; any
     * value read or concatenated from it before that call keeps the old address.
     */
    public static String URL = URL_TEST;
    public static String URL_BLUEKU_ONLINE = BaseApi.server("https://service-host.example/bran-core/");
    public static String URL_BLUEKU_TEST = BaseApi.server("http://192.168.1.11:9991/bran-core/");
    public static String URL_BLUEKU = URL_BLUEKU_TEST;
    public static String URL_PAY_ONLINE = BaseApi.server("https://service-host.example/arya-payment/");
    public static String URL_PAY_TEST = BaseApi.server("http://192.168.1.10:5872/arya-payment/");
    public static String URL_PAY = URL_PAY_TEST;
    //平台支付
    public static String URL_PAY_PLATFORM_ONLINE = BaseApi.server("https://service-host.example/pay-server/");
    public static String URL_PAY_PLATFORM_TEST = BaseApi.server("http://192.168.1.10:5872/pay-server/");
    public static String URL_PLATFORM_PAY = URL_PAY_PLATFORM_TEST;
    public static String URL_PAY_ONLINE_IMG = BaseApi.server("https://service-host.example/arya-payment/res/bank/img?code=");
    public static String URL_PAY_TEST_IMG = BaseApi.server("http://192.168.1.10:5872/arya-payment/res/bank/img?code=");
    public static String URL_PAY_IMG = URL_PAY_TEST_IMG;
    public static String URL_RES_ONLINE = BaseApi.server("https://service-host.example/bumu-api/");
    public static String URL_RES_TEST = BaseApi.server("http://192.168.1.11:18080/bumu-api/");
    public static String URL_RES = URL_RES_TEST;
    public static String SERVER_PREFIX_ONLINE = BaseApi.server("https://service-host.example/arya-soin/");
    public static String SERVER_PREFIX_TEST = BaseApi.server("http://192.168.1.10:5872/arya-soin/");
    public static String SERVER_PREFIX = SERVER_PREFIX_TEST;
    /**
     * Format template with two %s slots for String.format; only the base goes through
     * BaseApi.server, and the path suffix is appended afterwards.
     */
    public static String SERVER_KEFU_ONLINE = BaseApi.server("https://service-host.example/arya") + "/cs/private/%s/crm/imui?appCode=%s";
    public static String SERVER_KEFU_TEST = BaseApi.server("http://192.168.1.10:5872/arya") + "/cs/private/%s/crm/imui?appCode=%s";
    public static String SERVER_KEFU = SERVER_KEFU_TEST;
    /**
     * This field, SERVICE_URL, QA_DETAIL_URL and ADVANCE_CONTRACT_URL have no test counterpart and
     * are not reassigned by devOrProduction, so they are the same in both modes.
     */
    public static String URL_FACE_DETECT = BaseApi.server("https://face-host.example:8015/");
    //注册服务条例
    public static String SERVICE_URL = BaseApi.server("https://service-host.example/arya/service.html");
    public static String QA_DETAIL_URL = BaseApi.server("https://service-host.example/arya/qa/detail.page?qa_id=");
    /*公司简介*/
    public static String SERVER_RES_COMPANYINTRO = "webPage/html/app/my/aboutUs/companyIntro.html";
    /**
     * Computed from the test URL when the class initialises; devOrProduction recomputes this and
     * the other three *_URL page fields after switching URL.
     */
    public static String SERVER_RES_COMPANYINTRO_URL = URL + SERVER_RES_COMPANYINTRO;
    /*用户协议*/
    public static String SERVER_RES_USERAGREEMENT = "wap/dyna/info?k=user_agreement";
    public static String SERVER_RES_USERAGREEMENT_URL = URL + SERVER_RES_USERAGREEMENT;
    /*求助须知*/
    public static String SERVER_RES_HELPINSTRUCTION = "webPage/html/app/salary/helpInstruction.html";
    public static String SERVER_RES_HELPINSTRUCTION_URL = URL + SERVER_RES_HELPINSTRUCTION;
    /*工资福利规则声明*/
    public static String SERVER_RES_WAGEINSTRUCTION = "wap/dyna/info?k=packet_agreement";
    public static String SERVER_RES_WAGEINSTRUCTION_URL = URL + SERVER_RES_WAGEINSTRUCTION;
    /**
     * Set only by the String constructor, so it is null with the Context one; mHttpManager is the
     * reverse.
     */
    protected Retrofit retrofit;
    /**
     * Per-instance request parameters; nothing here clears the map, so entries persist across
     * calls on the same instance.
     */
    public HashMap<String, Object> param = new HashMap<String, Object>();
    public OkHttpManager mHttpManager;
    public static String ADVANCE_CONTRACT_URL = BaseApi.server("https://service-host.example/arya/wap/dyna/info?k=ascontract");
    /**
     * Success code for these services; ResBaseApi uses "0000" instead.
     */
    public static final String CODE_SUCCESS = "1000";
    public static final String CODE_PWD = "8888";

    /**
     * Switches every active address to its test or online variant. URL must be assigned before the
     * four page URLs are rebuilt from it. For example, devOrProduction(false) sets URL to
     * URL_ONLINE, then SERVER_RES_USERAGREEMENT_URL becomes URL_ONLINE +
     * "wap/dyna/info?k=user_agreement". Logging is turned on for dev and off for production.
     */
    public static void devOrProduction(boolean isDev) {
        if (isDev) {
            MyLog.init(true);
            URL = URL_TEST;
            URL_BLUEKU = URL_BLUEKU_TEST;
            URL_PAY = URL_PAY_TEST;
            SERVER_PREFIX = SERVER_PREFIX_TEST;
            URL_PAY_IMG = URL_PAY_TEST_IMG;
            URL_RES = URL_RES_TEST;
            SERVER_KEFU = SERVER_KEFU_TEST;
            URL_PLATFORM_PAY = URL_PAY_PLATFORM_TEST;

            SERVER_RES_COMPANYINTRO_URL = URL + SERVER_RES_COMPANYINTRO;
            SERVER_RES_USERAGREEMENT_URL = URL + SERVER_RES_USERAGREEMENT;

            SERVER_RES_HELPINSTRUCTION_URL = URL + SERVER_RES_HELPINSTRUCTION;
            SERVER_RES_WAGEINSTRUCTION_URL = URL + SERVER_RES_WAGEINSTRUCTION;


        } else {
            URL = URL_ONLINE;
            URL_BLUEKU = URL_BLUEKU_ONLINE;
            URL_PAY = URL_PAY_ONLINE;
            SERVER_PREFIX = SERVER_PREFIX_ONLINE;
            URL_PAY_IMG = URL_PAY_ONLINE_IMG;
            URL_RES = URL_RES_ONLINE;
            SERVER_KEFU = SERVER_KEFU_ONLINE;
            URL_PLATFORM_PAY = URL_PAY_PLATFORM_ONLINE;

            SERVER_RES_COMPANYINTRO_URL = URL + SERVER_RES_COMPANYINTRO;
            SERVER_RES_USERAGREEMENT_URL = URL + SERVER_RES_USERAGREEMENT;

            SERVER_RES_HELPINSTRUCTION_URL = URL + SERVER_RES_HELPINSTRUCTION;
            SERVER_RES_WAGEINSTRUCTION_URL = URL + SERVER_RES_WAGEINSTRUCTION;
            MyLog.init(false);
        }
    }

    public MvpBaseApi(String url) {
        retrofit = RetrofitCreater.createRetrofit(url);
    }

    /**
     * The context argument is unused; the instance takes OkHttpManager.getInstance() and leaves
     * retrofit null.
     */
    public MvpBaseApi(Context context) {
        mHttpManager = OkHttpManager.getInstance();
    }

}
