package com.dorrofen.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorrofen.db.moudle.SoinBase;

/**
 * DAO for table "SOIN_BASE", written in the shape greenDAO's generator gives for the entity SoinBase.
 */
public class SoinBaseDao extends AbstractDao<SoinBase, Void> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SOIN_BASE";

    /**
     * Properties of entity SoinBase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only column. The table has no primary key, which is why the key type is
         * Void.
         */
        public final static Property Price = new Property(0, String.class, "price", false, "PRICE");
    }

    public SoinBaseDao(DaoConfig config) {
        super(config);
    }

    public SoinBaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SOIN_BASE\" (" + //
                "\"PRICE\" TEXT);"); // 0: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOIN_BASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SoinBase entity) {
        // Clearing first makes a null price go in as NULL rather than the value bound for the
        // previous entity.
        stmt.clearBindings();

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(1, price);
        }
    }

    /**
     * Must match the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SoinBase entity) {
        stmt.clearBindings();

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(1, price);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, because there is no key column to read.
        return null;
    }

    @Override
    public SoinBase readEntity(Cursor cursor, int offset) {
        SoinBase entity = new SoinBase( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // price
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SoinBase entity, int offset) {
        entity.setPrice(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final Void updateKeyAfterInsert(SoinBase entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(SoinBase entity) {
        // Always null, so rows cannot be told apart by key. Nothing in the schema stops two rows
        // from holding the same price.
        return null;
    }

    @Override
    public boolean hasKey(SoinBase entity) {
        // The table has no primary key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
