/*
 * Central configuration for the app's HTTP clients. Each constructor builds one client: the shared
 * OkHttpManager, a default Retrofit, or a Retrofit chosen by a type string. The static fields hold
 * every service base URL as a test and online pair, each passed through server() for an optional
 * override. They also hold page URLs derived by concatenation from the active base. The active
 * fields start on the test values when the class initialises, and devOrProduction(boolean)
 * re-points the active fields and recomputes the derived page URLs.
 */
package com.dorrofen.arya.base;

import android.content.Context;
import android.net.Uri;

import com.dorrofen.arya.http.OkHttpManager;
import com.dorrofen.base.utils.rxutils.RetrofitCreater;

import java.util.HashMap;

import retrofit2.Retrofit;

public class BaseApi {

    public static final String CODE_SUCCESS = "1000";
    public static final String CODE_PWD= "8888";


    /**
     * Selector values for the two-argument constructor, compared with equals, so they are
     * case-sensitive.
     */
    public static final String CREATE_OBJECT_TYPE="OBJECT";
    public static final String CREATE_STRING_TYPE="STRING";


    /**
     * Set only by the String constructors; the Context constructor leaves it null.
     */
    protected Retrofit retrofit;

    public OkHttpManager mHttpManager;

    /**
     * A mutable map owned by each instance, created empty with the object.
     */
    public HashMap<String, Object> param = new HashMap<String, Object>();

    public BaseApi(Context context) {
        // Takes the OkHttpManager singleton instead of building a Retrofit, so retrofit stays null
        // for this instance.
        mHttpManager = OkHttpManager.getInstance();
    }

    public BaseApi(String baseUrl){
        retrofit = RetrofitCreater.createRetrofit(baseUrl);
    }

    /**
     * @param destUrl
     * @param objectType OBJECT:检测json数据返回obj对象  STRING:不检测数据类型，直接返回原string
     */
    public BaseApi(String destUrl,String objectType) {
        // An objectType matching neither constant, including null, leaves retrofit null, because
        // CREATE_OBJECT_TYPE.equals(null) is false.
        if(CREATE_OBJECT_TYPE.equals(objectType)) {
            retrofit = RetrofitCreater.createRetrofit(destUrl);
        }else if(CREATE_STRING_TYPE.equals(objectType)){
            retrofit = RetrofitCreater.createStringRetrofit(destUrl);
        }
    }

    /** Server setting: -Dwallet.server=http://127.0.0.1:PORT puts every URL below on that server; unset, they stand. */
    public static String server(String url) {
        String server = System.getProperty("wallet.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    //服务地址
    public static String URL_ONLINE = server("https://app-server.example/arya/");
    public static String URL_TEST = server("http://192.168.1.10:5872/arya/");
    /**
     * Static fields initialise in text order, so every active field begins on its test value until
     * devOrProduction(false) runs.
     */
    public static String URL = URL_TEST;

    //蓝酷地址
    public static String URL_BLUEKU_ONLINE = server("https://app-server.example/bran-core/");
    public static String URL_BLUEKU_TEST = server("http://192.168.1.11:9991/bran-core/");
    public static String URL_BLUEKU = URL_BLUEKU_TEST;

    //支付接口服务器地址
    public static String URL_PAY_ONLINE = server("https://app-server.example/arya-payment/");
    public static String URL_PAY_TEST = server("http://192.168.1.10:5872/arya-payment/");
    public static String URL_PAY = URL_PAY_TEST;

    //支付平台接口地址
    public static String URL_PAY_PLATFORM_ONLINE = server("https://app-server.example/pay-server/");
    public static String URL_PAY_PLATFORM_TEST = server("http://192.168.1.10:5872/pay-server/"); //测试服务器地址
    public static String URL_PLATFORM_PAY = URL_PAY_PLATFORM_TEST;

    //接口服务器地址
    public static String URL_WEIXIN_ONLINE = server("https://app-server.example/arya-weixin/");
    public static String UR_WEIXIN_TEST = server("http://192.168.1.10:9015/arya-weixin/");
    public static String URL_WEIXIN = UR_WEIXIN_TEST;


    /** Whether the page is on one of the app's own servers: only those open from a link or get the user from the JS bridge. */
    public static boolean isOwnPage(String url) {
        // A null url, or one that Uri cannot find a host in, gives a null host, and the loop then
        // returns false.
        String host = url == null ? null : Uri.parse(url).getHost();
        for (String own : new String[]{URL_ONLINE, URL_TEST, UR_WEIXIN_TEST, URL_RES_TEST}) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(own).getHost())) {
                return true;
            }
        }
        return false;
    }

    //支付钱包图片服务器
    public static String URL_PAY_ONLINE_IMG =server("https://app-server.example/arya-payment/res/bank/img?code=");
    public static String URL_PAY_TEST_IMG =server("http://192.168.1.10:5872/arya-payment/res/bank/img?code=");
    public static String URL_PAY_IMG = URL_PAY_TEST_IMG;

    public static String URL_RES_ONLINE = server("https://app-server.example/bumu-api/");
    public static String URL_RES_TEST = server("http://192.168.1.11:18080/bumu-api/");
    public static String URL_RES = URL_RES_TEST;


    public static String SERVER_PREFIX_ONLINE = server("https://app-server.example/arya-soin/");
    public static String SERVER_PREFIX_TEST = server("http://192.168.1.10:5872/arya-soin/");
    public static String SERVER_PREFIX = SERVER_PREFIX_TEST;

    //客服地址
    public static String SERVER_KEFU_ONLINE = URL_ONLINE + "cs/private/%s/crm/imui?appCode=%s";
    /**
     * Built from URL at class init, when URL still equals URL_TEST. The two %s slots are filled
     * later with String.format, in path order then appCode.
     */
    public static String SERVER_KEFU_TEST = URL + "cs/private/%s/crm/imui?appCode=%s";
    public static String SERVER_KEFU = SERVER_KEFU_TEST;


    //face++识别地址
    public static String URL_FACE_DETECT = server("https://face-server.example:8015/");

    /**
     * 服务协议
     */
    public static String SERVICE_URL = server("https://app-server.example/arya/service.html");

    /**
     * 隐私协议
     */
    public static String PRIVACY_AGREEMENT_URL = server("https://app-server.example/arya/privacy_agreement.html");

    /**
     * 问题详情
     */
    public static String QA_DETAIL_URL = server("https://app-server.example/arya/qa/detail.page?qa_id=");

    /**
     * 公司介绍
     */
    public static String SERVER_RES_COMPANYINTRO = "webPage/html/app/my/aboutUs/companyIntro.html";
    /**
     * Concatenated once at class init from the test URL. Later changes to URL do not reach this
     * field unless devOrProduction recomputes it.
     */
    public static String SERVER_RES_COMPANYINTRO_URL = URL +SERVER_RES_COMPANYINTRO;

    /**
     * 用户协议
     */
    public static String SERVER_RES_USERAGREEMENT = "wap/dyna/info?k=user_agreement";
    public static String SERVER_RES_USERAGREEMENT_URL = URL +SERVER_RES_USERAGREEMENT;

    /**
     * 帮助
     */
    public static String SERVER_RES_HELPINSTRUCTION = "webPage/html/app/salary/helpInstruction.html";
    public static String SERVER_RES_HELPINSTRUCTION_URL = URL +SERVER_RES_HELPINSTRUCTION;

    /**
     * 工资包协议
     */
    public static String SERVER_RES_WAGEINSTRUCTION = "wap/dyna/info?k=packet_agreement";
    public static String SERVER_RES_WAGEINSTRUCTION_URL = URL +SERVER_RES_WAGEINSTRUCTION;
    /**
     * 电子补充协议
     */
    public static String E_CONSTANT_ARGENMENT = "html/BuMuContract.html";
    public static String E_CONSTANT_ARGENMENT_URL = URL + E_CONSTANT_ARGENMENT;

    /**
     * 雇员信息
     */
    public static String RECEIPT_PATH_URL= "html/accountHistoryData/index.html";
    /**
     * Built from URL_WEIXIN rather than URL, so it follows the weixin server's environment.
     */
    public static String RECEIPT_URL= URL_WEIXIN + RECEIPT_PATH_URL;

    /**
     * offer信息
     */
    public static String OFFER_PATH_URL= "html/entry/index.html";
    public static String OFFER_URL= URL_WEIXIN + OFFER_PATH_URL;
    /**
     * 提前支取合同
     */
    public static String ADVANCE_CONTRACT_URL = server("https://app-server.example/arya/wap/dyna/info?k=ascontract");
    /**
     * 切换测试/正式环境的服务地址
     *
     * @param isDev true:测试环境  false:正式环境
     */
    public static void devOrProduction(boolean isDev) {

        // Assign the base fields first. The derived URLs below read the freshly assigned URL, so
        // reordering would build them from the previous environment's base.
        if (isDev) {
            URL = URL_TEST;
            URL_BLUEKU = URL_BLUEKU_TEST;
            URL_PAY = URL_PAY_TEST;
            SERVER_PREFIX = SERVER_PREFIX_TEST;
            URL_PAY_IMG = URL_PAY_TEST_IMG;
            URL_RES = URL_RES_TEST;
            SERVER_KEFU = SERVER_KEFU_TEST;
            URL_PLATFORM_PAY = URL_PAY_PLATFORM_TEST;

            SERVER_RES_COMPANYINTRO_URL = URL +SERVER_RES_COMPANYINTRO;
            SERVER_RES_USERAGREEMENT_URL = URL +SERVER_RES_USERAGREEMENT;
            SERVER_RES_HELPINSTRUCTION_URL = URL +SERVER_RES_HELPINSTRUCTION;
            SERVER_RES_WAGEINSTRUCTION_URL =  URL +SERVER_RES_WAGEINSTRUCTION;
            E_CONSTANT_ARGENMENT_URL = URL + E_CONSTANT_ARGENMENT;

            URL_WEIXIN = UR_WEIXIN_TEST;
            // Built from the test constant directly, which gives the same result as using
            // URL_WEIXIN just assigned.
            RECEIPT_URL= UR_WEIXIN_TEST + RECEIPT_PATH_URL;
            OFFER_URL= UR_WEIXIN_TEST + OFFER_PATH_URL;
        } else {
            URL = URL_ONLINE;
            URL_BLUEKU = URL_BLUEKU_ONLINE;
            URL_PAY = URL_PAY_ONLINE;
            SERVER_PREFIX = SERVER_PREFIX_ONLINE;
            URL_PAY_IMG = URL_PAY_ONLINE_IMG;
            URL_RES = URL_RES_ONLINE;
            SERVER_KEFU = SERVER_KEFU_ONLINE;
            URL_PLATFORM_PAY = URL_PAY_PLATFORM_ONLINE;

            // Same recomputation as the test branch. Callers that cached a derived URL before this
            // call keep the old value.
            SERVER_RES_HELPINSTRUCTION_URL = URL +SERVER_RES_HELPINSTRUCTION;
            SERVER_RES_COMPANYINTRO_URL = URL +SERVER_RES_COMPANYINTRO;
            SERVER_RES_USERAGREEMENT_URL = URL +SERVER_RES_USERAGREEMENT;
            SERVER_RES_WAGEINSTRUCTION_URL = URL + SERVER_RES_WAGEINSTRUCTION;
            E_CONSTANT_ARGENMENT_URL = URL + E_CONSTANT_ARGENMENT;

            URL_WEIXIN = URL_WEIXIN_ONLINE;
            RECEIPT_URL= URL_WEIXIN_ONLINE+ RECEIPT_PATH_URL;
            OFFER_URL= URL_WEIXIN_ONLINE+ OFFER_PATH_URL;
        }

    }

}
