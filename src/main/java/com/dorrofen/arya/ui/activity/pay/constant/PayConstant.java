/*
 * Shared compile-time constants for the pay screens: integer result codes, payment-method strings,
 * and string keys and parameter names grouped under the Chinese headings below. The class has only
 * static final fields and no methods, so nothing here holds state or needs a call order.
 */
package com.dorrofen.arya.ui.activity.pay.constant;

/**
 * Each field is a primitive or String constant, so Java copies its value into every class that
 * uses it; changing a value means recompiling those users too.
 */
public class PayConstant {
    /**成功代码*/
    public static final int PAY_SUCCESS = 9000;
    /**
     * The integer codes from PAY_SUCCESS down to NOT_PARAM are all distinct (9000, 8000, 4000,
     * 6001, 6002, 6004, 9998, 9999), so one switch can branch on any of them.
     */
    public static final int PAYING = 8000;
    public static final int PAY_FAILD = 4000;
    public static final int PAY_CANCAL = 6001;
    public static final int PAY_NET_ERROR = 6002;
    public static final int PAY_UNKNOE = 6004;
    public static final int PAY_AMOUNT_ERROR = 9998;
    /**
     * Unlike the int codes, this code is a String, so compare it with equals rather than ==.
     */
    public static final String ACTIVITY_CANCAL_CODE = "2000";//取消

    public static final int NOT_PARAM = 9999;
    /**
     * Also a String, "1" rather than the int 1, so an equals check against an int-valued field
     * never matches it.
     */
    public static final String PAY_REQUEST_SUCCESS ="1";//支付请求成功

    /**支付方式*/
    public static final String WXPAY ="wxpay";//微信支付
    public static final String ALIPAY ="alipay";//支付宝支付
    public static final String WALLETPAY ="walletpay";//钱包支付
    /**
     * Its value "bankcardpay" is spelled like the method identifiers above, although the name
     * reads as an id key.
     */
    public static final String WALLET_BANK_ID ="bankcardpay";//钱包支付绑定的银行卡

   /** pay_sdk bean*/
    public static final String PAY_PARAM_MSG ="PAY_PARAM_MSG";
    public static final String PAY_PARAM_CODE ="PAY_PARAM_CODE";

    /**pay_sdk&& pay_sdk_new接口参数*/
    public static final String PARAM_BODY = "body";
    public static final String PARAM_SUBJECT = "subject";
    public static final String PARAM_PARTNER = "partner";
    public static final String PARAM_SIGN_TYPE = "sign_type";
    public static final String PARAM_SIGN = "sign";

    /**pay_sdk_new接口参数*/
    public static final String PARAM_PAYKEY = "payKey";
    public static final String PARAM_OSTYPE = "osType";
    public static final String PARAM_PARTNERORDERNO = "partnerOrderNo";
    public static final String PARAM_REMARK = "remark";
    public static final String PARAM_TOTALFEE = "totalFee";
    public static final String PARAM_APPCODE = "appCode";
    public static final String PARAM_SHOWURL = "showUrl";
    public static final String PARAM_NOTIFYURL = "notifyUrl";
    public static final String PARAM_SYNCNOTIFYURL = "syncNotifyUrl";
    public static final String PARAM_TIMEEXPIRE = "timeExpire";

    /** 代收接口参数*/
    public static final String PARAM_OS_TYPE_COLUECTION ="1";
    public static final String PARAM_UID_COLUECTION ="param_uid_coluection";
    public static final String PARAM_WALLET_ID_COLUECTION ="param_wallet_id_coluection";
    public static final String PARAM_TOKEN_COLUECTION ="param_token_coluection";
    public static final String PARAM_ALL_COLUECTION ="param_all_collection";
    public static final String PARAM_BANK_ID_COLUECTION ="param_bank_id_coluection";

    /** 钱包参数*/
    public static final String WALLET ="wallet";
    public static final String BALANCE ="balance";
    /**
     * A numeric id kept as a String, so compare it as text, not as a number.
     */
    public static final String BALANCE_ITEM_ID ="10000";
    public static final String BANKLIST ="bank_list";
    public static final String BANK_CARD_ID ="bank_card_id";
    public static final String ALL_MONEY ="all_money";
    public static final String IS_FIRST_CHOOSE_BANKCARD ="is_first_choose_bankcard";

}
