package com.dorrofen.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorrofen.db.moudle.UserBean;

/**
 * DAO for table "USER_BEAN", written in the shape greenDAO's generator gives for the entity UserBean.
 * sourceType and parameters are not columns: the entity's full constructor leaves them out, so
 * they are not kept in the database.
 */
public class UserBeanDao extends AbstractDao<UserBean, Void> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n in createTable, cursor column offset+n in readEntity and bind
         * index n+1 in bindValues. For example, Address has ordinal 25, is read at offset+25 and
         * is bound at 26. Adding, removing or reordering a field means changing Properties,
         * createTable, both bindValues and both readEntity together, in the same order.
         */
        public final static Property AvatarUrl = new Property(0, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        /**
         * Points, Balance and WageBalance are TEXT, so SQL comparison or ordering on them is by
         * text, not by number: "9" sorts after "10".
         */
        public final static Property Points = new Property(2, String.class, "points", false, "POINTS");
        public final static Property SessionId = new Property(3, String.class, "sessionId", false, "SESSION_ID");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property AcceptOffer = new Property(6, String.class, "acceptOffer", false, "ACCEPT_OFFER");
        public final static Property CheckinComplete = new Property(7, String.class, "checkinComplete", false, "CHECKIN_COMPLETE");
        public final static Property CorpCheckinCode = new Property(8, String.class, "corpCheckinCode", false, "CORP_CHECKIN_CODE");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property SignInDays = new Property(10, String.class, "signInDays", false, "SIGN_IN_DAYS");
        public final static Property Pd = new Property(11, String.class, "pd", false, "PD");
        public final static Property GesturePd = new Property(12, String.class, "gesturePd", false, "GESTURE_PD");
        public final static Property Balance = new Property(13, String.class, "balance", false, "BALANCE");
        public final static Property WageBalance = new Property(14, String.class, "wageBalance", false, "WAGE_BALANCE");
        public final static Property EmpId = new Property(15, String.class, "empId", false, "EMP_ID");
        public final static Property AppAttendance = new Property(16, String.class, "appAttendance", false, "APP_ATTENDANCE");
        public final static Property RealName = new Property(17, String.class, "realName", false, "REAL_NAME");
        public final static Property RealCardNum = new Property(18, String.class, "realCardNum", false, "REAL_CARD_NUM");
        /**
         * The two flags are primitive ints, so they are never null. They are the only NOT NULL
         * columns.
         */
        public final static Property RealNameFlag = new Property(19, int.class, "realNameFlag", false, "REAL_NAME_FLAG");
        public final static Property OpenWalletFlag = new Property(20, int.class, "openWalletFlag", false, "OPEN_WALLET_FLAG");
        public final static Property IdCardFrontUrl = new Property(21, String.class, "idCardFrontUrl", false, "ID_CARD_FRONT_URL");
        public final static Property IdCardBackUrl = new Property(22, String.class, "idCardBackUrl", false, "ID_CARD_BACK_URL");
        public final static Property StartDate = new Property(23, String.class, "startDate", false, "START_DATE");
        public final static Property ExpiresDate = new Property(24, String.class, "expiresDate", false, "EXPIRES_DATE");
        public final static Property Address = new Property(25, String.class, "address", false, "ADDRESS");
    }

    public UserBeanDao(DaoConfig config) {
        super(config);
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no primary key, so nothing in the schema limits how many USER_BEAN rows exist
        // or keeps them distinct. Only the two flag columns reject NULL, so an insert that leaves
        // either one out fails.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"AVATAR_URL\" TEXT," + // 0: avatarUrl
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"POINTS\" TEXT," + // 2: points
                "\"SESSION_ID\" TEXT," + // 3: sessionId
                "\"USER_ID\" TEXT," + // 4: userId
                "\"PHONE\" TEXT," + // 5: phone
                "\"ACCEPT_OFFER\" TEXT," + // 6: acceptOffer
                "\"CHECKIN_COMPLETE\" TEXT," + // 7: checkinComplete
                "\"CORP_CHECKIN_CODE\" TEXT," + // 8: corpCheckinCode
                "\"EMAIL\" TEXT," + // 9: email
                "\"SIGN_IN_DAYS\" TEXT," + // 10: signInDays
                "\"PD\" TEXT," + // 11: pd
                "\"GESTURE_PD\" TEXT," + // 12: gesturePd
                "\"BALANCE\" TEXT," + // 13: balance
                "\"WAGE_BALANCE\" TEXT," + // 14: wageBalance
                "\"EMP_ID\" TEXT," + // 15: empId
                "\"APP_ATTENDANCE\" TEXT," + // 16: appAttendance
                "\"REAL_NAME\" TEXT," + // 17: realName
                "\"REAL_CARD_NUM\" TEXT," + // 18: realCardNum
                "\"REAL_NAME_FLAG\" INTEGER NOT NULL ," + // 19: realNameFlag
                "\"OPEN_WALLET_FLAG\" INTEGER NOT NULL ," + // 20: openWalletFlag
                "\"ID_CARD_FRONT_URL\" TEXT," + // 21: idCardFrontUrl
                "\"ID_CARD_BACK_URL\" TEXT," + // 22: idCardBackUrl
                "\"START_DATE\" TEXT," + // 23: startDate
                "\"EXPIRES_DATE\" TEXT," + // 24: expiresDate
                "\"ADDRESS\" TEXT);"); // 25: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Statements are reused. Clearing first makes every null String field go in as NULL
        // instead of keeping what the previous entity bound at that index.
        stmt.clearBindings();

        // Each String field is bound only when non-null. An index skipped here stays NULL after
        // clearBindings, and readEntity turns that NULL back into null.
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(1, avatarUrl);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(3, points);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String acceptOffer = entity.getAcceptOffer();
        if (acceptOffer != null) {
            stmt.bindString(7, acceptOffer);
        }

        String checkinComplete = entity.getCheckinComplete();
        if (checkinComplete != null) {
            stmt.bindString(8, checkinComplete);
        }

        String corpCheckinCode = entity.getCorpCheckinCode();
        if (corpCheckinCode != null) {
            stmt.bindString(9, corpCheckinCode);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }

        String signInDays = entity.getSignInDays();
        if (signInDays != null) {
            stmt.bindString(11, signInDays);
        }

        String pd = entity.getPd();
        if (pd != null) {
            stmt.bindString(12, pd);
        }

        String gesturePd = entity.getGesturePd();
        if (gesturePd != null) {
            stmt.bindString(13, gesturePd);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(14, balance);
        }

        String wageBalance = entity.getWageBalance();
        if (wageBalance != null) {
            stmt.bindString(15, wageBalance);
        }

        String empId = entity.getEmpId();
        if (empId != null) {
            stmt.bindString(16, empId);
        }

        String appAttendance = entity.getAppAttendance();
        if (appAttendance != null) {
            stmt.bindString(17, appAttendance);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(18, realName);
        }

        String realCardNum = entity.getRealCardNum();
        if (realCardNum != null) {
            stmt.bindString(19, realCardNum);
        }
        // The flags are bound unconditionally, even when 0. Skipping them would leave NULL in a
        // NOT NULL column and fail the insert.
        stmt.bindLong(20, entity.getRealNameFlag());
        stmt.bindLong(21, entity.getOpenWalletFlag());

        String idCardFrontUrl = entity.getIdCardFrontUrl();
        if (idCardFrontUrl != null) {
            stmt.bindString(22, idCardFrontUrl);
        }

        String idCardBackUrl = entity.getIdCardBackUrl();
        if (idCardBackUrl != null) {
            stmt.bindString(23, idCardBackUrl);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(24, startDate);
        }

        String expiresDate = entity.getExpiresDate();
        if (expiresDate != null) {
            stmt.bindString(25, expiresDate);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(26, address);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload above. Any change to a bind index or to the field
     * order must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        stmt.clearBindings();

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(1, avatarUrl);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(3, points);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String acceptOffer = entity.getAcceptOffer();
        if (acceptOffer != null) {
            stmt.bindString(7, acceptOffer);
        }

        String checkinComplete = entity.getCheckinComplete();
        if (checkinComplete != null) {
            stmt.bindString(8, checkinComplete);
        }

        String corpCheckinCode = entity.getCorpCheckinCode();
        if (corpCheckinCode != null) {
            stmt.bindString(9, corpCheckinCode);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }

        String signInDays = entity.getSignInDays();
        if (signInDays != null) {
            stmt.bindString(11, signInDays);
        }

        String pd = entity.getPd();
        if (pd != null) {
            stmt.bindString(12, pd);
        }

        String gesturePd = entity.getGesturePd();
        if (gesturePd != null) {
            stmt.bindString(13, gesturePd);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(14, balance);
        }

        String wageBalance = entity.getWageBalance();
        if (wageBalance != null) {
            stmt.bindString(15, wageBalance);
        }

        String empId = entity.getEmpId();
        if (empId != null) {
            stmt.bindString(16, empId);
        }

        String appAttendance = entity.getAppAttendance();
        if (appAttendance != null) {
            stmt.bindString(17, appAttendance);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(18, realName);
        }

        String realCardNum = entity.getRealCardNum();
        if (realCardNum != null) {
            stmt.bindString(19, realCardNum);
        }
        // Keep these two bindings unconditional here as well, for the same NOT NULL columns.
        stmt.bindLong(20, entity.getRealNameFlag());
        stmt.bindLong(21, entity.getOpenWalletFlag());

        String idCardFrontUrl = entity.getIdCardFrontUrl();
        if (idCardFrontUrl != null) {
            stmt.bindString(22, idCardFrontUrl);
        }

        String idCardBackUrl = entity.getIdCardBackUrl();
        if (idCardBackUrl != null) {
            stmt.bindString(23, idCardBackUrl);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(24, startDate);
        }

        String expiresDate = entity.getExpiresDate();
        if (expiresDate != null) {
            stmt.bindString(25, expiresDate);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(26, address);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, because there is no key column to read.
        return null;
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which is the column order.
        // Swapping two String fields would still compile and would read the wrong columns. The
        // flags are read with getInt and no null check, relying on their NOT NULL columns.
        UserBean entity = new UserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // avatarUrl
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // points
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sessionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // acceptOffer
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // checkinComplete
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // corpCheckinCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // signInDays
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pd
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gesturePd
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // balance
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // wageBalance
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // empId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // appAttendance
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // realName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // realCardNum
            cursor.getInt(offset + 19), // realNameFlag
            cursor.getInt(offset + 20), // openWalletFlag
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // idCardFrontUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // idCardBackUrl
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // startDate
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // expiresDate
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // address
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Overwrites every mapped field of an existing entity from the row, setting a field to
        // null wherever its column is NULL. Fields that are not columns keep their current values.
        entity.setAvatarUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoints(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSessionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAcceptOffer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCheckinComplete(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCorpCheckinCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSignInDays(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPd(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGesturePd(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBalance(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWageBalance(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEmpId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAppAttendance(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRealName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRealCardNum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // No null check here either; both flag columns are NOT NULL.
        entity.setRealNameFlag(cursor.getInt(offset + 19));
        entity.setOpenWalletFlag(cursor.getInt(offset + 20));
        entity.setIdCardFrontUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIdCardBackUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setStartDate(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExpiresDate(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAddress(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    @Override
    protected final Void updateKeyAfterInsert(UserBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(UserBean entity) {
        // Always null. Together with hasKey returning false, an entity cannot be tied back to its
        // row by key.
        return null;
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // The table has no primary key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
