/*
 * Eager singleton that builds one MainApi from the application context. Its upload method sets the
 * cached user's session id on a message and then hands the message to MainApi. A null message is
 * dropped without any request.
 */
package com.dorrofen.arya.ui.activity.main.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.ui.activity.main.api.bean.UserMessage;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.moudle.UserBean;

public class MainModuleMgr {
    /**
     * This is created when the class loads, so MyApplication.getAppContext() must already return a
     * context by then.
     */
    private static MainModuleMgr mgr = new MainModuleMgr();
    private MainApi api;

    private MainModuleMgr() {
        api = new MainApi((MyApplication.getAppContext()));
    }

    public static MainModuleMgr getInstance() {
        return mgr;
    }

    public void uploadUserMsg(UserMessage userMessage) {
        if (userMessage != null) {
            UserBean userBean = UserCacheUtils.getUser("user_bean_key");
            // With no cached user the session id becomes an empty string rather than null. The
            // message is still uploaded in that case.
            String sessionId = userBean != null ? userBean.getSessionId() : "";
            userMessage.setSessionId(sessionId);
            api.uploadUserMsg(userMessage);
        }
    }

}
