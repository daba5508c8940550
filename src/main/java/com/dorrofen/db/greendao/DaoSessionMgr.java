package com.dorrofen.db.greendao;

import android.content.Context;

import com.dorrofen.db.greendao.gen.DaoMaster;
import com.dorrofen.db.greendao.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database once and hands out the one greenDAO session shared by all managers.
 */
public class DaoSessionMgr {

    public static final String DB_NAME = "arya.db";

    private static DaoSession daoSession;

    private DaoSessionMgr() {
    }

    /**
     * Synchronized so two threads cannot both find null and open two sessions. Calls after the
     * first ignore context.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // The application context keeps the database from holding an activity. DevOpenHelper
            // drops every table when the schema version rises.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }
}
