/*
 * Funnels wallet and wage requests from the UI to a single WageApi and adds the current login
 * session to each one. Each request method reads the cached UserBean under the same key and takes
 * its session id. It then forwards its own arguments unchanged to a WageApi method. When nothing
 * is cached, the request is dropped and the caller gets no call and no signal. No method here
 * returns a result, so any outcome has to come back through WageApi. The one instance is built
 * eagerly, so the application context is read once, when the class is first initialized.
 */
package com.dorrofen.arya.ui.activity.wage.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.BaseBindCardCommand;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.WalletBindCardCommand;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.moudle.UserBean;
import com.tencent.bugly.crashreport.CrashReport;

public class WageModuleMgr {

    /**
     * Built during class initialization, before getInstance can run, so all callers share this
     * object and its WageApi with no lazy check or locking.
     */
    private static WageModuleMgr mgr = new WageModuleMgr();
    /**
     * Assigned once in the constructor and never reassigned; every request goes through it.
     */
    private WageApi api;

    /**
     * Returns the eagerly built instance, which cannot be null once the class has loaded.
     */
    public static WageModuleMgr getInstance() {
        return mgr;
    }

    /**
     * Private, so only the static field creates an instance; it is given the application context
     * from MyApplication rather than a screen's context.
     */
    private WageModuleMgr() {
        api = new WageApi(MyApplication.getAppContext());
    }

    /**
     * Binding takes the wallet-specific command type, while confirm, unbind and delete take the
     * base command. The session is looked up fresh on every call, so a newly cached user is picked
     * up without rebuilding this object.
     */
    public void bindBankCard(WalletBindCardCommand command, int unicCode) {
        // Null when nothing is cached under this key; the method then does nothing.
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.bindBankCard(seeion, command, unicCode);
        }
    }

    /**
     * Same lookup-then-forward pattern; unicCode goes to WageApi as the request code.
     */
    public void confirmBankCard(BaseBindCardCommand command, int unicCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.confirmBankCard(seeion, command, unicCode);
        }
    }

    /**
     * Forwards the base command for unbinding; the command is not inspected here.
     */
    public void unbundledBankCard(BaseBindCardCommand command, int unicCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.unbundledBankCard(seeion, command, unicCode);
        }
    }

    /**
     * requestCode is passed through unchanged; a null command is forwarded as is.
     */
    public void deleteBankCard(BaseBindCardCommand command, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.deleteBankCard(seeion, command, requestCode);
        }
    }

    /**
     * Only the cached user is checked here; phone and phoneCode reach WageApi with no format or
     * empty check.
     */
    public void resetPhone(String phone, String phoneCode, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.resetPhone(seeion, phone, phoneCode, requestCode);
        }
    }

    /**
     * All four texts are Strings, so the argument order must match WageApi.confirmResetPhone
     * exactly; swapping phone and userPhone would still compile.
     */
    public void confirmResetPhone(String idCardNo, String phone, String userPhone, String phoneCode, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.confirmResetPhone(seeion, idCardNo, phone, userPhone, phoneCode, requestCode);
        }
    }

    /**
     * Paging values go straight to getHXBankCardInfo, with no range check and no request code.
     */
    public void getBankCardInfo(int pageNum, int pageSize) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.getHXBankCardInfo(seeion, pageNum, pageSize);
        }
    }

    /**
     * bankName precedes bankCode in the forwarded call; both are Strings, so order matters.
     */
    public void checkCardNumber(String bankName, String bankCode, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.checkCardNumber(seeion, bankName, bankCode, requestCode);
        }
    }

    /**
     * amount stays a String, so no parsing or range check happens here; amount, type and password
     * keep this order.
     */
    public void charge(String amount, String type, String password, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.charge(seeion, amount, type, password, requestCode);
        }
    }

    /**
     * No state links charge to confirmCharge in this class, so the caller must keep the chargeId
     * from the earlier step.
     */
    public void confirmCharge(String chargeId, String password, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.confirmCharge(seeion, chargeId, password, requestCode);
        }
    }

    /**
     * Same arguments and order as charge, but sent to WageApi.withdraw.
     */
    public void withdraw(String amount, String type, String password, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.withdraw(seeion, amount, type, password, requestCode);
        }
    }

    /**
     * Takes no request code, unlike most password calls.
     */
    public void vaildPayPwd(String password) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.vaildPayPwd(seeion, password);
        }
    }

    /**
     * Sends only the session.
     */
    public void hasPassword() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.hasPassword(seeion);
        }
    }

    /**
     * password and checkPassWord are not compared here; both are forwarded.
     */
    public void setPassword(String password, String checkPassWord, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.setPassword(seeion, password, checkPassWord, requestCode);
        }
    }

    /**
     * Unlike the other methods, any Exception from the lookup or the API call is caught, printed
     * and posted through CrashReport.postCatchedException. The caller never sees it and gets no
     * other signal.
     */
    public void isNeedGesturePwd() {
        try {
            UserBean bean = UserCacheUtils.getUser("user_bean_key");
            if (bean != null) {
                String seeion = bean.getSessionId();
                api.isNeedGesturePwd(seeion);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * The three gesture values are forwarded without comparison.
     */
    public void setGesturePassword(String gesturePwd, String newGesturePwd, String confirmGesturePwd) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.setGesturePassword(seeion, gesturePwd, newGesturePwd, confirmGesturePwd);
        }
    }

    /**
     * isValidate is an int passed through without checking its value.
     */
    public void openGesturePwd(int isValidate, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.openGesturePwd(seeion, isValidate, requestCode);
        }
    }

    /**
     * Marked deprecated but still forwards the request.
     */
    @Deprecated
    public void getBalance() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.getBalance(seeion);
        }
    }

    /**
     * Time bounds stay Strings; nothing here parses or orders them.
     */
    public void queryOrders(String startTime, String endTime) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.queryOrders(seeion, startTime, endTime);
        }
    }

    /**
     * Forwards a single order id with the session.
     */
    public void queryOrdersDetail(String id) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.queryOrdersDetail(seeion, id);
        }
    }

    /**
     * phone goes through unchecked with its requestCode.
     */
    public void getPhoneCode(String phone, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.getPhoneCode(seeion, phone, requestCode);
        }
    }

    /**
     * tokenId comes before code in the forwarded call.
     */
    public void verificationPhoneCode(String tokenId, String code, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.verificationPhoneCode(seeion, tokenId, code, requestCode);
        }
    }

    /**
     * idCardNo comes before name in the forwarded call.
     */
    public void checkIdCard(String idCardNo, String name, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.checkIdCard(seeion, idCardNo, name, requestCode);
        }
    }

    /**
     * filePath is passed as a path only; the file is neither opened nor checked here.
     */
    public void bankCardRecognition(String filePath) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.bankCardRecognition(seeion, filePath);
        }
    }

    /**
     * Sends the session and requestCode only.
     */
    public void validInfo(int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.validInfo(seeion, requestCode);
        }
    }

    /**
     * Sends the session and requestCode only.
     */
    public void getUserName(int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.getUserName(seeion, requestCode);
        }
    }

    /**
     * Takes no request code.
     */
    public void queryAllBank() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.queryAllBank(seeion);
        }
    }

    /**
     * Sends the session and requestCode only.
     */
    public void payPasswordHasLock(int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.payPasswordHasLock(seeion, requestCode);
        }
    }

    /**
     * payType comes before tradePassword in the forwarded call.
     */
    public void walletPay(String payType, String tradePassword, int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.walletPay(seeion, payType, tradePassword, requestCode);
        }
    }

    /**
     * Sends only the session.
     */
    public void getWageUser() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.getWageUser(seeion);
        }
    }

    /**
     * Sends the session and requestCode only.
     */
    public void getBindCardType(int requestCode) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.getBindCardType(seeion, requestCode);
        }
    }

    /**
     * moneyMonth is forwarded as text, with no date parsing.
     */
    public void getWageRend(String moneyMonth) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.getWageRend(seeion, moneyMonth);
        }
    }

    /**
     * moneyMonth comes before id in the forwarded call.
     */
    public void getWageRendDetail(String moneyMonth, String id) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (bean != null) {
            String seeion = bean.getSessionId();
            api.getWageRendDetail(seeion, moneyMonth, id);
        }
    }

}
