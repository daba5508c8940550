/*
 * Process-wide entry point for salary requests: each method looks up the cached user under
 * user_bean_key, takes the session ID (and the user ID or phone where needed) from it, and
 * forwards to one shared SalaryApi, whose results arrive on EventBus. When no user is cached the
 * call does nothing, so no request is made and no event is posted; a screen waiting for a reply
 * gets none in that case.
 */
package com.dorrofen.arya.ui.activity.salary.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.moudle.UserBean;

public class SalaryModuleMgr {

    private SalaryApi api;
    /**
     * Created eagerly when the class loads; its constructor builds the only SalaryApi this manager
     * uses, so every call shares that instance's param map.
     */
    private static SalaryModuleMgr mgr = new SalaryModuleMgr();

    private SalaryModuleMgr() {
        api = new SalaryApi(MyApplication.getAppContext());
    }

    public static SalaryModuleMgr getInstance() {
        return mgr;
    }

    public void getSalary(int page, int pageSize) {

        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (null != user) {
            String userID = user.getUserId();
            String sessionID = user.getSessionId();
            api.getSalary(sessionID, userID, page, pageSize);
        }
    }

    public void getNewSalary(final String year) {

        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (null != user) {
            String sessionID = user.getSessionId();
            api.getNewSalary(sessionID, year);
        }
    }

    public void getNewV2Salary(final String year) {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (null != user) {
            String sessionID = user.getSessionId();
            api.getNewV2Salary(sessionID, year);
        }
    }

    public void salaryPdSet(String pd) {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (null != user) {
            String sessionID = user.getSessionId();
            api.salaryPdSet(sessionID, pd);
        }
    }

    public void salaryUpdatePwd(String phoneNum, String pwd, String code) {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (null != user) {
            String sessionID = user.getSessionId();
            api.salaryUpdatePwd(sessionID, phoneNum, pwd, code);

        }
    }

    public void salaryPdCancel() {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (null != user) {

            String sessionID = user.getSessionId();
            api.salaryPdCancel(sessionID);

        }
    }

    public void getSalaryV3(String year) {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (null != user) {
            String sessionID = user.getSessionId();
            // The path's tel comes from the cached user's phone, not from a caller argument.
            api.getSalaryV3(sessionID, user.getPhone(), year);
        }
    }

}
