/*
 * Single shared entry point for address requests, holding one AddressApi built from the
 * application context. Each method reads the cached user under a fixed key and passes its session
 * id to the matching AddressApi call. When no user is cached, the request is skipped and only the
 * wait dialog is dismissed, so no response event is posted.
 */
package com.dorrofen.arya.ui.activity.address.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.ui.activity.address.bean.AddressRequest;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.moudle.UserBean;

public class AddressModuleMgr {

    private AddressApi api;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AddressModuleMgr mgr = new AddressModuleMgr();

    private AddressModuleMgr() {
        // The application context keeps the API object from holding on to any activity.
        api = new AddressApi(MyApplication.getAppContext());
    }

    public static AddressModuleMgr getInstance() {
        return mgr;
    }

    /**
     * 获取地址列表
     */
    public void getAddressList() {
        // The same cache key is read by every method here.
        UserBean loginBean = UserCacheUtils.getUser("user_bean_key");
        if (loginBean != null) {
            String sessionId = loginBean.getSessionId();
            api.getAddressList(sessionId);
        } else {
            // With no cached user, nothing is sent and no event follows; closing the dialog here
            // stands in for the list handler that would normally close it.
            UIUtil.dismissDlg();
        }
    }

    /**
     * 增加收货地址
     */
    public void setNewAddress(AddressRequest request) {
        UserBean loginBean = UserCacheUtils.getUser("user_bean_key");
        if (loginBean != null) {
            String sessionId = loginBean.getSessionId();
            api.setNewAddress(sessionId, request);
        } else {
            UIUtil.dismissDlg();
        }
    }

    /**
     * 删除地址
     */
    public void delAddress(String addressId) {
        UserBean loginBean = UserCacheUtils.getUser("user_bean_key");
        if (loginBean != null) {
            String sessionId = loginBean.getSessionId();
            api.delAddress(sessionId, addressId);
        } else {
            UIUtil.dismissDlg();
        }
    }

    /**
     * 设置默认收货地址
     */
    public void setDefaultAddress(String addressId) {
        UserBean loginBean = UserCacheUtils.getUser("user_bean_key");
        if (loginBean != null) {
            String sessionId = loginBean.getSessionId();
            api.setDefaultAddress(sessionId, addressId);
        } else {
            UIUtil.dismissDlg();
        }
    }

}
