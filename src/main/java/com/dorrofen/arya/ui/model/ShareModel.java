package com.dorrofen.arya.ui.model;

import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.db.UserManger;

/**
 * The logged-in user as stored in the database (one row, see UserDbManger); callers keep the
 * "user_bean_key" cache themselves, except on delete.
 */
public class ShareModel {

    /**
     * The stored user, or null when nobody is stored.
     */
    public UserBean getUserBean() {
        // There is no caching here; every call reads from the database.
        return UserDbManger.getInstance().select();
    }

    /**
     * Replaces the stored user; true when the row was written.
     */
    public boolean insert(UserBean userBean) {
        // Null is rejected without touching the database.
        if (userBean == null) {
            return false;
        }
        // Any result above 0 counts as written.
        return UserDbManger.getInstance().insert(userBean) > 0;
    }

    /**
     * Writes the changed user back; UserDbManger updates by replacing the row, so this is the
     * same as insert.
     */
    public boolean update(UserBean userBean) {
        return insert(userBean);
    }

    /**
     * Drops the local user, stored row and "user_bean_key" cache alike (after a phone change the
     * user has to log in again).
     */
    public void delete() {
        // Deleting through UserManger rather than UserDbManger clears the "user_bean_key" cache as
        // well as the row.
        UserManger.getInstance().deleteUserData();
    }
}
