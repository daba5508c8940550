/*
 * Forwards advance-related requests (authorization, loan orders, repayment queries, contact
 * upload) to one shared AdvanceApi, adding the session id of the user cached under
 * "user_bean_key". Every public method follows the same steps. It reads the cached UserBean, and
 * only if that is non-null does it take the session id and pass it, with the caller's arguments,
 * to the matching AdvanceApi method. When no user is cached the call does nothing, and the caller
 * gets no signal because every method returns void. The single instance is built in a static
 * block, so AdvanceApi and its context are created once, when the class loads.
 */
package com.dorrofen.arya.ui.activity.advance.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.moudle.UserBean;

public class AdvanceModuleMgr {
    /**
     * The only instance, created eagerly in the static block below, so getInstance can hand it out
     * without locking or a lazy null check.
     */
    private static AdvanceModuleMgr mgr;

    static {
        mgr = new AdvanceModuleMgr();
    }

    private AdvanceModuleMgr() {
    }

    public static AdvanceModuleMgr getInstance() {
        return mgr;
    }

    /**
     * An instance field initializer runs inside the private constructor, so
     * MyApplication.getAppContext() is read once, at class load, and that context stays with the
     * AdvanceApi for as long as the singleton lives.
     */
    private AdvanceApi api = new AdvanceApi(MyApplication.getAppContext());


    @Deprecated
    public void authQuery(int nodeIndex) {
        // The key must match the one the UserBean was saved under; any other key yields null and
        // the request is silently dropped.
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.authQuery(sessionId, nodeIndex);
        }
    }

    /**
     * Note the argument order: the session id is passed fifth, between base64 and jsonStr,
     * following AdvanceApi.authSave's parameter list rather than this method's.
     */
    public void authSave(String realName, String identityCard, String cardPin, String base64, String jsonStr, int nodeIndex) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.authSave(realName, identityCard, cardPin, base64, sessionId, jsonStr, nodeIndex);
        }
    }

    public void orderSave(String applyMoney, String timeToken) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.orderSave(sessionId, applyMoney, timeToken);
        }
    }

    public void confirmRepay(String repayId, String timeToken) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.confirmRepay(sessionId, repayId, timeToken);
        }
    }

    /**
     * tag is not read here; it is forwarded unchanged as the last argument.
     */
    public void orderPrepareRepay(String repayMoney, String itemIds, String timeToken, int tag) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.orderPrepareRepay(sessionId, repayMoney, itemIds, timeToken, tag);
        }
    }

    public void calculateRepayInfo(String itemIds) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.calculateRepayInfo(sessionId, itemIds);
        }
    }

    /**
     * page arrives as a String and pageSize as an int; both are forwarded as they are, after the
     * session id.
     */
    public void queryHistoryList(String page, int pageSize) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.queryHistoryList(sessionId, page, pageSize);
        }
    }

    public void repaymentDetail(String repaymentID) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.repaymentDetail(sessionId, repaymentID);
        }
    }

    public void queryRepaymentPlan() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.queryRepaymentPlan(sessionId);
        }
    }

    public void repaymentPlanDetail(String type) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.repaymentPlanDetail(sessionId, type);
        }
    }

    public void repaymentHistoryList() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.repaymentHistoryList(sessionId);
        }
    }

    public void queryRepaymentDetail(String createTime) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.queryRepaymentDetail(sessionId, createTime);
        }
    }


    public void saveMobileContacts(String timeToken) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.saveMobileContacts(sessionId, timeToken);
        }
    }


    /**
     * Unlike the other methods, this one also sends the cached user's id along with the session id
     * and the code.
     */
    public void submitContactVailPwd(String code) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");
        if (null != bean) {
            String sessionId = bean.getSessionId();
            api.submitContactVailPwd(sessionId, code,bean.getUserId());
        }
    }
}
