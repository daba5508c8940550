/*
 * Records sign-in rows keyed by a Day value in a greenDAO table, reached through a lazily created
 * singleton. update adds a day only when no row has that Day value yet, and getSignInDataMonth
 * reads back the rows for a range of days.
 */
package com.dorrofen.db.greendao.mgr;

import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.db.greendao.gen.SignInDataBeanDao;
import com.dorrofen.db.moudle.SignInDataBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SignInDbManger {
    private SignInDataBeanDao mDaoSession;

    private static SignInDbManger manger;

    private SignInDbManger() {

    }

    public static SignInDbManger getInstance() {
        if (manger == null) {
            manger = new SignInDbManger();
            manger.mDaoSession = DaoSessionMgr.getDaoSession(DbLibApplication.getApplication()).getSignInDataBeanDao();
        }
        return manger;
    }

    public long insert(SignInDataBean bean) {
        return mDaoSession.insert(bean);
    }


    public void update(SignInDataBean bean) {
        // The bean must not be null. If its day is already stored, nothing is written and the
        // stored row stays as it was.
        Long day = bean.getDay();
        QueryBuilder<SignInDataBean> qb = mDaoSession.queryBuilder();
        qb.where(SignInDataBeanDao.Properties.Day.eq(day));
        List<SignInDataBean> list = qb.list();
        if (list == null || list.size() <= 0) {
            insert(bean);
        }
    }

    /**
     * Returns the first row that loadAll yields, or null when the table is empty.
     */
    public SignInDataBean select() {
        List<SignInDataBean> list = mDaoSession.loadAll();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<SignInDataBean> getSignInDataMonth(long time,long time2){
        QueryBuilder<SignInDataBean> queryBuilder = mDaoSession.queryBuilder();
        // Both bounds are inclusive: time 100 and time2 200 return the rows for days 100 through
        // 200, including both ends.
        queryBuilder.where(SignInDataBeanDao.Properties.Day.ge(time),
                SignInDataBeanDao.Properties.Day.le(time2));
        return queryBuilder.list();
    }

    public void delectAll(){
        mDaoSession.deleteAll();
    }

}
