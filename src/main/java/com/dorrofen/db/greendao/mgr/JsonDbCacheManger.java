/*
 * Stores JSON cache rows in a greenDAO table through a lazily created singleton. insert clears the
 * table before each write, so when rows come only through insert, select returns that single row
 * or null.
 */
package com.dorrofen.db.greendao.mgr;

import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.db.greendao.gen.JsonDbCacheDao;
import com.dorrofen.db.moudle.JsonDbCache;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class JsonDbCacheManger {
    private JsonDbCacheDao mDaoSession;

    private static JsonDbCacheManger manger;

    private JsonDbCacheManger() {

    }

    public static JsonDbCacheManger getInstance() {
        if (manger == null) {
            manger = new JsonDbCacheManger();
            manger.mDaoSession = DaoSessionMgr.getDaoSession(DbLibApplication.getApplication()).getJsonDbCacheDao();
        }
        return manger;
    }


    public long insert(JsonDbCache json) {
        mDaoSession.deleteAll();
        // Returns the row id that greenDAO assigns to the new row.
        return mDaoSession.insert(json);
    }


    public void update(JsonDbCache json){
        // Clears all rows first; insert then clears again before writing, so one row remains
        // either way.
        delete();
        insert(json);
    }

    public JsonDbCache select(){
        List<JsonDbCache> list = mDaoSession.loadAll();
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }


    public List<JsonDbCache> select(String key) {
        QueryBuilder<JsonDbCache> qb = mDaoSession.queryBuilder();
        // Returns every row whose key equals the argument, or an empty list when none match.
        return qb.where(JsonDbCacheDao.Properties.Key.eq(key)).list();
    }


    public void delete(JsonDbCache json) {
        // Deletes the row that matches the entity's primary key.
        mDaoSession.delete(json);
    }


    public void delete() {
        mDaoSession.deleteAll();
    }
}
