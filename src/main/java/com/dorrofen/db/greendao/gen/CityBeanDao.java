package com.dorrofen.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorrofen.db.moudle.CityBean;

/**
 * DAO for table "CITY_BEAN", written in the shape greenDAO's generator gives for the entity CityBean.
 */
public class CityBeanDao extends AbstractDao<CityBean, Long> {

    public static final String TABLENAME = "CITY_BEAN";

    /**
     * Properties of entity CityBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets. The bind
         * index is the ordinal plus one: Level, ordinal 3, binds at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PId = new Property(1, Long.class, "pId", false, "P_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Level = new Property(3, String.class, "level", false, "LEVEL");
        public final static Property Sname = new Property(4, String.class, "sname", false, "SNAME");
        public final static Property Spelling = new Property(5, String.class, "spelling", false, "SPELLING");
        public final static Property Hot = new Property(6, String.class, "hot", false, "HOT");
    }

    public CityBeanDao(DaoConfig config) {
        super(config);
    }

    public CityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the call does nothing on an existing table; with false, it fails if the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so an insert with no bound id gets a row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"P_ID\" INTEGER," + // 1: pId
                "\"NAME\" TEXT," + // 2: name
                "\"LEVEL\" TEXT," + // 3: level
                "\"SNAME\" TEXT," + // 4: sname
                "\"SPELLING\" TEXT," + // 5: spelling
                "\"HOT\" TEXT);"); // 6: hot
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityBean entity) {
        // Cleared first so that a null field left unbound goes in as NULL, not as a value bound
        // earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long pId = entity.getPId();
        if (pId != null) {
            stmt.bindLong(2, pId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }

        String sname = entity.getSname();
        if (sname != null) {
            stmt.bindString(5, sname);
        }

        String spelling = entity.getSpelling();
        if (spelling != null) {
            stmt.bindString(6, spelling);
        }

        String hot = entity.getHot();
        if (hot != null) {
            stmt.bindString(7, hot);
        }
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload, since greenDAO picks one by
     * statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CityBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long pId = entity.getPId();
        if (pId != null) {
            stmt.bindLong(2, pId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }

        String sname = entity.getSname();
        if (sname != null) {
            stmt.bindString(5, sname);
        }

        String spelling = entity.getSpelling();
        if (spelling != null) {
            stmt.bindString(6, spelling);
        }

        String hot = entity.getHot();
        if (hot != null) {
            stmt.bindString(7, hot);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row. It is not 0 when the
        // cursor also holds columns of other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityBean readEntity(Cursor cursor, int offset) {
        CityBean entity = new CityBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // spelling
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // hot
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityBean entity, int offset) {
        // Fills an existing instance in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpelling(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHot(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(CityBean entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so a later update or delete
        // finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityBean entity) {
        // entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite an existing row by its id.
        return true;
    }

}
