/*
 * Keeps a short most-recently-used list of cities in a greenDAO table, sorted by a string index
 * where "0" marks the newest entry. A lazily created singleton looks up the DAO from the shared
 * DaoSession once and reuses it. insert rebuilds the whole table from the list that retrieverList
 * reads, and every read sorts by that index in ascending order.
 */
package com.dorrofen.db.greendao.mgr;

import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.db.greendao.gen.CityCacheBeanDao;
import com.dorrofen.db.moudle.CityCacheBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CityCacheDbManger {

    private CityCacheBeanDao cityCacheBeanDao;

    private static CityCacheDbManger manger;

    private CityCacheDbManger() {

    }

    /**
     * The first call creates the instance and looks up its DAO; later calls return that same
     * object.
     */
    public static CityCacheDbManger getInstance() {
        if (manger == null) {
            manger = new CityCacheDbManger();
            manger.cityCacheBeanDao = DaoSessionMgr.getDaoSession(DbLibApplication.getApplication())
                    .getCityCacheBeanDao();
        }
        return manger;
    }

    // Puts the given city first and keeps at most 3 cached cities in total
    public void insert(CityCacheBean cacheBean) {
        if (cacheBean == null) return;
        // The old list must be read before deleteAll below, because it is the only source of the
        // entries to keep.
        List<CityCacheBean> beans = retrieverList();
        cityCacheBeanDao.deleteAll();
        List<CityCacheBean> cacheBeans = new ArrayList<>();
        cacheBean.setIndex("0");
        cacheBeans.add(cacheBean);
        if(beans != null && beans.size() > 0){
            for (int i=0;i<beans.size() && cacheBeans.size() < 3;i++){
                // Both ids must be non-null, or longValue throws. Example: with A "0", B "1" and C
                // "2" stored, inserting B gives B "0", A "1" and C "3". B is skipped, and C takes
                // its loop position plus one, so the order holds even when an index number is
                // skipped.
                if(beans.get(i).getId().longValue() != cacheBean.getId().longValue()){
                    beans.get(i).setIndex(i + 1 + "");
                    cacheBeans.add(beans.get(i));
                }
            }
        }
        cityCacheBeanDao.insertInTx(cacheBeans);
    }


    /**
     * Returns the city with the lowest index, which is the most recent insert, or null when the
     * table is empty.
     */
    public CityCacheBean retriever() {
        QueryBuilder<CityCacheBean> queryBuilder = cityCacheBeanDao.queryBuilder();
        queryBuilder.orderAsc(CityCacheBeanDao.Properties.Index);
        List<CityCacheBean> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            CityCacheBean retBean = list.get(0);
            return retBean;
        }
        return null;
    }




    public List<CityCacheBean> retrieverList() {
        QueryBuilder<CityCacheBean> queryBuilder = cityCacheBeanDao.queryBuilder();
        queryBuilder.orderAsc(CityCacheBeanDao.Properties.Index);
        List<CityCacheBean> list = queryBuilder.list();
        return list;
    }




    /**
     * Same lookup as retriever: the first row by ascending index, or null when there are no rows.
     */
    public CityCacheBean getFirstCacheCity(){
        QueryBuilder<CityCacheBean> queryBuilder = cityCacheBeanDao.queryBuilder();
        queryBuilder.orderAsc(CityCacheBeanDao.Properties.Index);
        List<CityCacheBean> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
