/*
 * Process-wide facade over one EnterpriseApi that looks up the cached user under user_bean_key and
 * passes its session id into each request, so screens never handle sessions themselves. The single
 * instance is created when the class loads, so MyApplication.getAppContext must already be usable
 * by then.
 */
package com.dorrofen.arya.ui.activity.enterprise.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.ui.activity.enterprise.bean.EnterpriseBean;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.db.moudle.UserBean;

public class EnterpriseModuleMgr {

    private static EnterpriseModuleMgr mgr = new EnterpriseModuleMgr();
    private EnterpriseApi api = null;


    private EnterpriseModuleMgr() {
        api = new EnterpriseApi(MyApplication.getAppContext());
    }

    public static EnterpriseModuleMgr getInstance() {
        return mgr;
    }

    /**
     * 企业注册
     */
    public void getCorpRegister(EnterpriseBean bean) {
        api.getCorpRegister(bean);
    }

    /**
     * 入职的问卷
     */
    public void getCorpRequirementList() {
        // The stored version defaults to 0 when enterprice_need_version has never been saved.
        int version = SimplePreference.getPreference(MyApplication.getAppContext()).getInt("enterprice_need_version", 0);
        api.getCorpRequirementList(version);
    }

    /**
     * 根据code获得企业信息  判断是否是入职
     */
    public void employeeCorpInfo(String checkinCode,final String type) {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        // With no cached user the request is never sent, so no response event is posted for it.
        if (user != null) {
            String sessionId = user.getSessionId();
            api.employeeCorpInfo(sessionId, checkinCode,type);
        }
    }

    /**
     * 进行成功入职
     */
    public void employeeCheckIn(String corpId, final String type) {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (user != null) {
            String sessionId = user.getSessionId();
            api.employeeCheckIn(sessionId, corpId, type);
        }
    }

    @Deprecated
    public void getUserInfoEntry(String districtId, final int type) {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        String sessionId = "";
        // Unlike the other lookups, this one still sends the request, with an empty session id,
        // when no user is cached.
        if (user != null) {
            sessionId = user.getSessionId();
        }
        api.getUserInfoEntry(sessionId, districtId, type);
    }


}
