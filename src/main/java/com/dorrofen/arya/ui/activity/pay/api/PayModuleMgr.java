package com.dorrofen.arya.ui.activity.pay.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.moudle.UserBean;

/**
 * Singleton facade over PayApi for the pay screens (H5 cashier, pay type, SMS confirm, advance
 * repay). PayApi's first argument is the session id it sends as the session_id header, so every
 * call passes the session of the cached user under "user_bean_key". Unlike the other module managers the request is still
 * sent when no user is cached (with no session header): the pay-server requests carry their own
 * sign, and the pay screens wait for a reply to close their wait dialog.
 */
public class PayModuleMgr {

    /**
     * Created eagerly when the class loads, so MyApplication.getAppContext() must already be
     * available the first time getInstance() is called.
     */
    private static PayModuleMgr mgr = new PayModuleMgr();
    /**
     * One PayApi serves the whole process.
     */
    private PayApi api;

    private PayModuleMgr() {
        // Built on the application context, so the singleton keeps no activity alive.
        api = new PayApi(MyApplication.getAppContext());
    }

    public static PayModuleMgr getInstance() {
        return mgr;
    }

    /**
     * Session id of the cached user, or null when nobody is logged in.
     */
    private String getSessionId() {
        // Read on each call, so a login or logout applies to the next request without rebuilding
        // the manager.
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            return bean.getSessionId();
        }
        return null;
    }

    /**
     * 支付宝支付签名 (api/v3/alipay/generate/sign), answered with a GenerateRsaSignResponse.
     */
    public void generateRsaSign(String orderNo) {
        // Only the order number goes out; the signed order string comes back in result.order_str.
        api.generateRsaSignV4(getSessionId(), orderNo);
    }

    /**
     * 支付宝请求支付签名 (pay-server pay/requestPay with payKey "alipay"), answered with a
     * GenerateRsaSignResponse.
     */
    public void generateAliRsaSign(String payKey, String partner, String partnerOrderNo,
                                   String subject, String body, String showUrl,
                                   String notifyUrl, String syncNotifyUrl, String appCode,
                                   String osType, String timeExpire, String remark,
                                   String totalFee, String sign, String sign_type, String uid) {
        // Same PayApi method name as generateRsaSign, but this overload goes to the pay server.
        // Any screen subscribed to GenerateRsaSignResponse receives its reply.
        api.generateRsaSignV4(getSessionId(), payKey, partner, partnerOrderNo, subject, body, showUrl,
                notifyUrl, syncNotifyUrl, appCode, osType, timeExpire, remark, totalFee, sign, sign_type, uid);
    }

    /**
     * 微信请求支付签名 (pay-server pay/requestPay with payKey "wxpay"), answered with a
     * WXRsaSignResponse.
     */
    public void generateWXRsaSign(String payKey, String partner, String partnerOrderNo,
                                  String subject, String body, String showUrl,
                                  String notifyUrl, String syncNotifyUrl, String appCode,
                                  String osType, String timeExpire, String remark,
                                  String totalFee, String sign, String sign_type, String uid) {
        api.generateWxRsaSignV4(getSessionId(), payKey, partner, partnerOrderNo, subject, body, showUrl,
                notifyUrl, syncNotifyUrl, appCode, osType, timeExpire, remark, totalFee, sign, sign_type, uid);
    }

    /**
     * 钱包或银行卡支付 (payKey "wallet" / "bankcardpay"). The WalletSignResponse carries type in
     * _type, so each screen picks out its own reply.
     */
    public void generateWalletSign(String payKey, String partner, String partnerOrderNo,
                                   String subject, String body, String showUrl,
                                   String notifyUrl, String syncNotifyUrl, String appCode,
                                   String osType, String timeExpire, String remark,
                                   String totalFee, String sign, String sign_type, String uid,
                                   String password, String bankId, int type) {
        // type goes out and comes back in the reply's _type. Screens compare it with their own
        // value to ignore replies meant for others.
        api.generateWalletSign(getSessionId(), payKey, partner, partnerOrderNo, subject, body, showUrl,
                notifyUrl, syncNotifyUrl, appCode, osType, timeExpire, remark, totalFee, sign, sign_type, uid,
                password, bankId, type);
    }

    /**
     * 银行卡支付验证验证码, answered with a WalletSignResponse tagged with type.
     */
    public void bankConfirm(String verifyCode, String creditCardInfo, String partnerOrderNo,
                            String token, String partner, String payKey, String osType, int type) {
        api.bankConfirm(getSessionId(), verifyCode, creditCardInfo, partnerOrderNo, token, partner, payKey,
                osType, type);
    }

    /**
     * 获取银行卡预留手机号, answered with a ReservePhoneResponse.
     */
    public void getPhone(String uid, String bankId) {
        // The reply has no request tag, so every subscriber to ReservePhoneResponse receives it.
        api.getPhone(getSessionId(), uid, bankId);
    }
}
