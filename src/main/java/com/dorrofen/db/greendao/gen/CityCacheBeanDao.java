package com.dorrofen.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorrofen.db.moudle.CityCacheBean;

/**
 * DAO for table "CITY_CACHE_BEAN", written in the shape greenDAO's generator gives for the entity CityCacheBean.
 */
public class CityCacheBeanDao extends AbstractDao<CityCacheBean, Long> {

    public static final String TABLENAME = "CITY_CACHE_BEAN";

    /**
     * Properties of entity CityCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets. The bind
         * index is the ordinal plus one: Index, ordinal 4, binds at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sname = new Property(2, String.class, "sname", false, "SNAME");
        public final static Property Spelling = new Property(3, String.class, "spelling", false, "SPELLING");
        public final static Property Index = new Property(4, String.class, "index", false, "INDEX");
    }

    public CityCacheBeanDao(DaoConfig config) {
        super(config);
    }

    public CityCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are quoted, which INDEX needs because it is an SQL keyword. Any raw SQL
        // that names this column must quote it as well.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SNAME\" TEXT," + // 2: sname
                "\"SPELLING\" TEXT," + // 3: spelling
                "\"INDEX\" TEXT);"); // 4: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityCacheBean entity) {
        // Cleared first so that a null field left unbound goes in as NULL, not as a value bound
        // earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String sname = entity.getSname();
        if (sname != null) {
            stmt.bindString(3, sname);
        }

        String spelling = entity.getSpelling();
        if (spelling != null) {
            stmt.bindString(4, spelling);
        }

        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(5, index);
        }
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload: id 1, name 2, sname 3,
     * spelling 4, index 5.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CityCacheBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String sname = entity.getSname();
        if (sname != null) {
            stmt.bindString(3, sname);
        }

        String spelling = entity.getSpelling();
        if (spelling != null) {
            stmt.bindString(4, spelling);
        }

        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(5, index);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row. It is not 0 when the
        // cursor also holds columns of other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityCacheBean readEntity(Cursor cursor, int offset) {
        CityCacheBean entity = new CityCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // spelling
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // index
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityCacheBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpelling(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CityCacheBean entity, long rowId) {
        // Stores the id that SQLite assigned to a row inserted without one, so later updates reach
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityCacheBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityCacheBean entity) {
        // entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
