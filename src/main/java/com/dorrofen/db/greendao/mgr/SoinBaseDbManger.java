/*
 * Holds a replaceable list of SoinBase rows in a greenDAO table behind a lazily created singleton,
 * and reads them back sorted by price.
 */
package com.dorrofen.db.greendao.mgr;

import com.dorrofen.db.DbLibApplication;
import com.dorrofen.db.greendao.DaoSessionMgr;
import com.dorrofen.db.greendao.gen.SoinBaseDao;
import com.dorrofen.db.moudle.SoinBase;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SoinBaseDbManger {

    private SoinBaseDao soinBaseDao;

    private static SoinBaseDbManger manger;

    private SoinBaseDbManger() {

    }

    public static SoinBaseDbManger getInstance() {
        if (manger == null) {
            manger = new SoinBaseDbManger();
            manger.soinBaseDao = DaoSessionMgr.getDaoSession(DbLibApplication.getApplication()).getSoinBaseDao();
        }
        return manger;
    }

    public void insert(List<SoinBase> cityBeanList) {
        // A null or empty list keeps the current rows. Otherwise all rows are deleted, then the
        // new list is written in one transaction.
        if (cityBeanList != null && cityBeanList.size() > 0) {
            soinBaseDao.deleteAll();
            soinBaseDao.insertInTx(cityBeanList);
        }
    }

    public List<SoinBase> retrieverByPrice() {
        QueryBuilder<SoinBase> queryBuilder = soinBaseDao.queryBuilder();
        // Casting to REAL sorts prices as numbers: "9" and "10" come out as 9 then 10, where a
        // text sort would put "10" first. T is the table alias that greenDAO's query builder uses.
        queryBuilder.orderRaw("CAST(T.\"" + SoinBaseDao.Properties.Price.columnName + "\" AS REAL) ASC");
        return queryBuilder.list();
    }

}
