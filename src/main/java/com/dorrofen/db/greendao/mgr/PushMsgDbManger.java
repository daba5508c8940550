/*
 * Stores push messages and reads them back for a user, newest first by the Time column, through a
 * lazily created singleton that holds the greenDAO DAO. Rows whose user id is "-1" are included in
 * every per-user query, whether or not a user id is given. A null or empty user id therefore
 * returns only those rows. Several where calls on one QueryBuilder are joined with AND, which is
 * how the display-type and read-state filters combine with the user filter.
 */
package com.dorrofen.db.greendao.mgr;

import android.text.TextUtils;

import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.db.greendao.gen.PushMessageBeanDao;
import com.dorrofen.db.moudle.PushMessageBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PushMsgDbManger {

    private PushMessageBeanDao pushMessageBeanDao;

    private static PushMsgDbManger manger;

    private PushMsgDbManger() {

    }

    public static PushMsgDbManger getInstance() {
        if (manger == null) {
            manger = new PushMsgDbManger();
            manger.pushMessageBeanDao = DaoSessionMgr.getDaoSession(DbLibApplication.getApplication())
                    .getPushMessageBeanDao();
        }
        return manger;
    }

    public void insert(PushMessageBean bean) {
        // A null bean is ignored, as it is in update and delete.
        if (bean != null) pushMessageBeanDao.insert(bean);
    }

    public void update(PushMessageBean bean) {
        if (bean != null) pushMessageBeanDao.update(bean);
    }


    public List<PushMessageBean> retriever(String userId) {
        QueryBuilder<PushMessageBean> queryBuilder = pushMessageBeanDao.queryBuilder();
        queryBuilder.orderDesc(PushMessageBeanDao.Properties.Time);
        if (!TextUtils.isEmpty(userId)){
            // Matches the caller's own rows plus the rows with user id "-1".
            queryBuilder.where(PushMessageBeanDao.Properties.UserId.in(userId,"-1"));
        }else {
            queryBuilder.where(PushMessageBeanDao.Properties.UserId.eq("-1"));
        }
        List<PushMessageBean> list = queryBuilder.list();
        return list;
    }

    public PushMessageBean retrieverByMsgId(String msgId) {
        QueryBuilder<PushMessageBean> queryBuilder = pushMessageBeanDao.queryBuilder();
        queryBuilder.where(PushMessageBeanDao.Properties.MsgId.eq(msgId));
        // Only display types "1" and "3" qualify, so a message id stored only with other types
        // gives null.
        queryBuilder.where(PushMessageBeanDao.Properties.DisplayType.in("1","3"));
        queryBuilder.orderDesc(PushMessageBeanDao.Properties.Time);
        List<PushMessageBean> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    public void delete(PushMessageBean bean) {
        if (bean != null) pushMessageBeanDao.delete(bean);
    }


    /**
     * Counts the rows with IsRead "0" and display type "1" or "3" that belong to the user or to
     * "-1". The sort order does not change the count.
     */
    public int retrieverIsRead(String userId) {
        QueryBuilder<PushMessageBean> queryBuilder = pushMessageBeanDao.queryBuilder();
        queryBuilder.where(PushMessageBeanDao.Properties.IsRead.eq("0"));
        queryBuilder.where(PushMessageBeanDao.Properties.DisplayType.in("1","3"));
        queryBuilder.orderDesc(PushMessageBeanDao.Properties.Time);
        if (!TextUtils.isEmpty(userId)){
            queryBuilder.where(PushMessageBeanDao.Properties.UserId.in(userId,"-1"));
        }else {
            queryBuilder.where(PushMessageBeanDao.Properties.UserId.eq("-1"));
        }
        List<PushMessageBean> list = queryBuilder.list();
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public boolean isHaveDefaultMsg(String msgType) {
        QueryBuilder<PushMessageBean> queryBuilder = pushMessageBeanDao.queryBuilder();
        // Compares the argument with the message id column and returns true as soon as at least
        // one row matches.
        queryBuilder.where(PushMessageBeanDao.Properties.MsgId.eq(msgType));
        queryBuilder.orderDesc(PushMessageBeanDao.Properties.Time);
        List<PushMessageBean> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
    /**
     * Returns the same rows in the same order as retriever; only the order of the builder calls
     * differs.
     */
    public List<PushMessageBean> retrieverDisplayMsg(String userId) {
        QueryBuilder<PushMessageBean> queryBuilder = pushMessageBeanDao.queryBuilder();
        if (!TextUtils.isEmpty(userId)){
            queryBuilder.where(PushMessageBeanDao.Properties.UserId.in(userId,"-1"));
        }else {
            queryBuilder.where(PushMessageBeanDao.Properties.UserId.eq("-1"));
        }
        queryBuilder.orderDesc(PushMessageBeanDao.Properties.Time);
        List<PushMessageBean> list = queryBuilder.list();
       return list;
    }
}
