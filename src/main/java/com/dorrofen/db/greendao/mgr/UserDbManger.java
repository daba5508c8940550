/*
 * Keeps a single user row in a greenDAO table behind a lazily created singleton. Every method is
 * synchronized: getInstance locks the class, and the other methods lock the instance.
 */
package com.dorrofen.db.greendao.mgr;

import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.db.greendao.gen.UserBeanDao;
import com.dorrofen.db.moudle.UserBean;

import java.util.List;

public class UserDbManger {
    private UserBeanDao mDaoSession;

    private static UserDbManger manger;

    private UserDbManger() {

    }

    public synchronized static UserDbManger getInstance() {
        if (manger == null) {
            manger = new UserDbManger();
            manger.mDaoSession = DaoSessionMgr.getDaoSession(DbLibApplication.getApplication()).getUserBeanDao();
        }
        return manger;
    }

    public synchronized long insert(UserBean userBean) {
        // Clearing the table first leaves at most one stored user after each write.
        mDaoSession.deleteAll();
        return mDaoSession.insert(userBean);
    }

    public synchronized void update(UserBean userBean) {
        // Replaces the stored user instead of changing it in place.
        insert(userBean);
    }

    public synchronized UserBean select() {
        List<UserBean> list = mDaoSession.loadAll();
        // Returns null when no user is stored.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public synchronized void delect() {
        mDaoSession.deleteAll();
    }
}
