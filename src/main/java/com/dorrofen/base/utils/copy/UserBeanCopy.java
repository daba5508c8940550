package com.dorrofen.base.utils.copy;

import com.dorrofen.db.moudle.UserBean;

/**
 * Copies of the cached user, so callers can change a user without touching the cached object.
 */
public class UserBeanCopy {

    /**
     * A new UserBean with every field of the source, parameters included; null for null.
     */
    public static UserBean build(UserBean source) {
        if (source == null) {
            return null;
        }
        UserBean copy = new UserBean();
        copy.build(source);
        copy.setParameters(source.getParameters());
        return copy;
    }
}
