/*
 * Reports login state, returns the stored user and wipes local user data across two stores: the
 * cache behind UserCacheUtils and the user database behind UserDbManger. Login state is read from
 * the cache key user_bean_key, while the current user is read from the database.
 */
package com.dorrofen.wallet.db;

import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.db.greendao.mgr.SignInDbManger;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;

/**
 * 本地用户管理类
 *
 */
public class UserManger {
    /**
     * Made lazily on the first getInstance call and reused afterwards; the private constructor
     * stops other code from creating more.
     */
    private static UserManger mgr;
    private UserManger(){
    }

    public static UserManger getInstance(){
        if(mgr == null){
            mgr = new UserManger();
        }
        return mgr;
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin(){
        if(UserCacheUtils.getUser("user_bean_key") == null){
            return false;
        }else{
            return true;
        }

    }
    /**
     * 删除用户数据
     */
    public void deleteUserData(){
        // Removes the database user and only the user_bean_key cache entry, enough for isLogin to
        // return false; other cache entries, preferences and sign-in records survive, unlike in
        // loginOut.
        UserDbManger.getInstance().delect();
        UserCacheUtils.remove("user_bean_key");
    }
    /**
     * 登出
     */
    public void loginOut(){
        UserDbManger.getInstance().delect();
        // Clears the whole cache, then resets the listed preferences to an empty string or false,
        // and finally deletes every sign-in record.
        UserCacheUtils.clear();

        SimplePreference.getPreference(BaseApplication.getApplication()).saveString("employe_info_bean", "");
        SimplePreference.getPreference(BaseApplication.getApplication()).saveString("sp_entry_confirm_cancel", "");
        SimplePreference.getPreference(BaseApplication.getApplication()).saveString("sp_binding_email", "");
        SimplePreference.getPreference(BaseApplication.getApplication()).saveString("sp_overtime_base_data", "");
        SimplePreference.getPreference(BaseApplication.getApplication()).saveBoolean("sp_pay_pwd", false);
        SimplePreference.getPreference(BaseApplication.getApplication()).saveBoolean("sp_overtime_visitor", false);

        SignInDbManger.getInstance().delectAll();
    }

    /**
     * 获取本地用户数据
     */
    public UserBean getCurrentUser(){
        // Reads the database, not the cache that isLogin checks.
        return UserDbManger.getInstance().select();
    }

}
