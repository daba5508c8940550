/*
 * Serves a table of cities from a greenDAO DAO held by a lazily created singleton. Cities can be
 * read by level, parent id, hot flag, name or id. insert swaps the whole table for a new list.
 * Each query builds a fresh QueryBuilder, and the list queries sort by the Spelling column in
 * ascending order. Lookups that return one city take the first matching row and give null when no
 * row matches.
 */
package com.dorrofen.db.greendao.mgr;

import android.text.TextUtils;

import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.db.greendao.gen.CityBeanDao;
import com.dorrofen.db.moudle.CityBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CityDbManger {

    private CityBeanDao cityBeanDao;

    private static CityDbManger manger;

    private CityDbManger() {

    }

    public static CityDbManger getInstance() {
        if (manger == null) {
            manger = new CityDbManger();
            manger.cityBeanDao = DaoSessionMgr.getDaoSession(DbLibApplication.getApplication()).getCityBeanDao();
        }
        return manger;
    }

    /**
     * Rows are replaced only when the list is non-empty, so a null or empty list leaves the table
     * as it is. Any exception is caught and dropped, and the caller gets no signal of it.
     */
    public void insert(List<CityBean> cityBeanList) {
        try {
            if (cityBeanList != null && cityBeanList.size() > 0) {
                cityBeanDao.deleteAll();
                cityBeanDao.insertInTx(cityBeanList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取区域列表
     */
    public List<CityBean> retriever(String level) {
        QueryBuilder<CityBean> queryBuilder = cityBeanDao.queryBuilder();
        // Returns every city at the given level in spelling order, or an empty list when none
        // match.
        queryBuilder.where(CityBeanDao.Properties.Level.eq(level));
        queryBuilder.orderAsc(CityBeanDao.Properties.Spelling);
        return queryBuilder.list();
    }



    /**
     * 获取区域列表
     */
    public List<CityBean> retrieverCityByIDLevel(long id,String level) {
        QueryBuilder<CityBean> queryBuilder = cityBeanDao.queryBuilder();
        // Both conditions must hold, so this returns only the children of that parent id at that
        // level.
        queryBuilder.where(CityBeanDao.Properties.Level.eq(level), CityBeanDao.Properties.PId.eq(id));
        queryBuilder.orderAsc(CityBeanDao.Properties.Spelling);
        return queryBuilder.list();
    }


    /**
     * 获取区域列表
     */
    public List<CityBean> retrieverBySpell(String level) {
        QueryBuilder<CityBean> queryBuilder = cityBeanDao.queryBuilder();
        // Uses the same filter and order as retriever.
        queryBuilder.where(CityBeanDao.Properties.Level.eq(level));
        queryBuilder.orderAsc(CityBeanDao.Properties.Spelling);
        return queryBuilder.list();
    }



    /**
     * 获取热门城市
     */
    public List<CityBean> retrieverByHot() {
        QueryBuilder<CityBean> queryBuilder = cityBeanDao.queryBuilder();
        // Hot is compared as text, so only rows whose value is exactly "1" are returned, and in no
        // set order.
        queryBuilder.where(CityBeanDao.Properties.Hot.eq("1"));
        return queryBuilder.list();
    }



    /**
     * 获取城市数量
     */
    public long count() {
        return cityBeanDao.count();
    }
    /**
     * 根据城市名获取城市信息
     */
    public CityBean getCityByBDLocation(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }
        CityBean city = null;
        try {
            QueryBuilder<CityBean> queryBuilder = cityBeanDao.queryBuilder();
            // The full condition is level=2 AND (name=city OR sname=city).
            queryBuilder.where(CityBeanDao.Properties.Level.eq(2),
                    queryBuilder.or(CityBeanDao.Properties.Name.eq(cityName), CityBeanDao.Properties.Sname.eq(cityName)));
            List<CityBean> cityList = queryBuilder.list();
            // When several rows match, the first one returned wins. An empty result makes get(0)
            // throw, and the catch below turns that into a null return, as it does for any query
            // failure.
            city = cityList.get(0);
        } catch (Exception e) {
        }

        return city;
    }
    /**
     * 根据城市ID获取城市信息
     */
    public CityBean getCityById(long id) {
        QueryBuilder<CityBean> queryBuilder = cityBeanDao.queryBuilder();
        // Only level-2 rows match, so an id that belongs to another level gives null.
        queryBuilder.where(CityBeanDao.Properties.Id.eq(id),CityBeanDao.Properties.Level.eq(2));
        List<CityBean> cityList = queryBuilder.list();
        if (cityList == null || cityList.size() == 0) {
            return null;
        }
        CityBean city = cityList.get(0);
        return city;
    }


    /**
     * 根据城市ID获取城市信息
     */
    public CityBean getCity(long id) {
        QueryBuilder<CityBean> queryBuilder = cityBeanDao.queryBuilder();
        // Unlike getCityById, no level filter applies, so a row with this id at any level is
        // returned.
        queryBuilder.where(CityBeanDao.Properties.Id.eq(id));
        List<CityBean> cityList = queryBuilder.list();
        if (cityList == null || cityList.size() == 0) {
            return null;
        }
        CityBean city = cityList.get(0);
        return city;
    }


    public void deleteAll(){
        cityBeanDao.deleteAll();
    }
}
