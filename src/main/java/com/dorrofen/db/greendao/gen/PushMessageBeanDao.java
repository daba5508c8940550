package com.dorrofen.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorrofen.db.moudle.PushMessageBean;

/**
 * DAO for table "PUSH_MESSAGE_BEAN", written in the shape greenDAO's generator gives for the entity PushMessageBean.
 */
public class PushMessageBeanDao extends AbstractDao<PushMessageBean, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE_BEAN";

    /**
     * Properties of entity PushMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * These ordinals fix the column order. time is ordinal 10, so it binds at index 11 and is
         * read at offset + 10.
         */
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property MessageType = new Property(7, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property DisplayType = new Property(8, String.class, "displayType", false, "DISPLAY_TYPE");
        /**
         * isRead is stored as TEXT, so it holds whatever string the entity has, not a boolean.
         * Queries must compare it as a string.
         */
        public final static Property IsRead = new Property(9, String.class, "isRead", false, "IS_READ");
        /**
         * Primitive long, so time has no null case and its column is NOT NULL.
         */
        public final static Property Time = new Property(10, long.class, "time", false, "TIME");
    }

    public PushMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public PushMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except TIME accepts NULL. _id, as INTEGER PRIMARY KEY, gets a row id from
        // SQLite when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"TYPE\" TEXT," + // 5: type
                "\"URL\" TEXT," + // 6: url
                "\"MESSAGE_TYPE\" TEXT," + // 7: messageType
                "\"DISPLAY_TYPE\" TEXT," + // 8: displayType
                "\"IS_READ\" TEXT," + // 9: isRead
                "\"TIME\" INTEGER NOT NULL );"); // 10: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessageBean entity) {
        // Cleared first so that a null string field left unbound goes in as NULL rather than a
        // value from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(8, messageType);
        }

        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(9, displayType);
        }

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(10, isRead);
        }
        // Always bound, with no null check, which keeps the NOT NULL column filled.
        stmt.bindLong(11, entity.getTime());
    }

    /**
     * Must bind the same eleven indices as the DatabaseStatement overload, with time last at 11.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessageBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(8, messageType);
        }

        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(9, displayType);
        }

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(10, isRead);
        }
        stmt.bindLong(11, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row. It is not 0 when the
        // cursor also carries joined columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushMessageBean readEntity(Cursor cursor, int offset) {
        // The argument order must match the PushMessageBean constructor: eleven values, with id
        // first and time last.
        PushMessageBean entity = new PushMessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // messageType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // displayType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isRead
            cursor.getLong(offset + 10) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushMessageBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessageType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDisplayType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsRead(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // time has no isNull check because its column is NOT NULL.
        entity.setTime(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(PushMessageBean entity, long rowId) {
        // Writes back the id that SQLite assigned, so later update or delete calls reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessageBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PushMessageBean entity) {
        // entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite every column of an existing row by its id.
        return true;
    }

}
