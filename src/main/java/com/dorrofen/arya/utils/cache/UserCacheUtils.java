/*
 * Static helpers that read and write user data through the shared LRUCache singleton. The string
 * getters and getUser fall back to the user row returned by UserDbManger.select() when the key is
 * missing or holds a value of the wrong type. The fallback ignores the key and does not write the
 * loaded value back into the cache. getConfig reads a fixed key and returns an empty TreeMap when
 * nothing is stored there.
 */
package com.dorrofen.arya.utils.cache;

import com.dorrofen.base.utils.copy.UserBeanCopy;
import com.dorrofen.base.utils.lru.LRUCache;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;

import java.util.Map;
import java.util.TreeMap;

public class UserCacheUtils {

    public static void set(String key, Object value) {
        LRUCache.getInstance().put(key, value);
    }

    public static String getIdCardNum(String key) {
        Object obj = LRUCache.getInstance().get(key);
        // A non-String entry counts as a miss, so a caller that stored another type under this key
        // gets the database card number instead. Null is returned only when both the cache and the
        // database have nothing.
        if (obj == null || !(obj instanceof String)) {
            UserBean dbUser = UserDbManger.getInstance().select();
            if (dbUser == null)
                return null;
            return dbUser.getRealCardNum();
        }
        String _val = (String) obj;
        return _val;
    }

    public static String getIdCardName(String key) {
        Object obj = LRUCache.getInstance().get(key);
        if (obj == null || !(obj instanceof String)) {
            UserBean dbUser = UserDbManger.getInstance().select();
            if (dbUser == null)
                return null;
            return dbUser.getRealName();
        }
        String _val = (String) obj;
        return _val;
    }


    public static String getUserId(String key) {
        Object obj = LRUCache.getInstance().get(key);
        if (obj == null || !(obj instanceof String)) {
            UserBean dbUser = UserDbManger.getInstance().select();
            if (dbUser == null)
                return null;
            return dbUser.getUserId();
        }
        String _val = (String) obj;
        return _val;
    }

    public static UserBean getUser(String key) {
        Object obj = LRUCache.getInstance().get(key);
        // A cache hit is passed through UserBeanCopy.build before it is returned, but a database
        // fallback returns the bean from select() as is.
        if (obj == null || !(obj instanceof UserBean)) {
            UserBean dbUser = UserDbManger.getInstance().select();
            if (dbUser == null)
                return null;
            else return dbUser;
        }
        UserBean _val = (UserBean) obj;
        return UserBeanCopy.build(_val);
    }


    public static void remove(String key) {
        LRUCache.getInstance().remove(key);
    }

    public static void clear(){
        LRUCache.getInstance().clearAll();
    }

    public static Map<String, String> getConfig() {
        Object obj = LRUCache.getInstance().get("user_bean_config_key");
        // Any non-null value stored under this key is cast unchecked to Map<String, String>, so a
        // different type fails only when the caller reads it.
        if (obj == null) {
            return new TreeMap<>();
        } else {
            return (Map<String, String>) obj;
        }
    }

}
