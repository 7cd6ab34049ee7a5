/*
 * Maps Circle objects to rows of the CIRCLE table in an SQLCipher database and back. The static
 * methods create and drop the table, bindValues writes an entity's fields into a prepared
 * statement, and readKey and readEntity rebuild a key or an entity from a cursor row. Each column
 * has one fixed position shared by the Properties ordinals, the createTable column order, the
 * cursor offsets and the bind indexes, which are one higher because statement parameters count
 * from 1. Timestamp and enum fields go through converter fields on both write and read. The
 * overrides with one-letter names cast their Object arguments to Circle and pass them to the typed
 * methods.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import java.sql.Timestamp;

import app.converter.EnumConverter;
import app.converter.TimestampConverter;
import app.model.ActiveState;
import app.model.ConversationType;
import app.model.EventRelation;
import app.model.ValidityState;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

/** DAO for table "CIRCLE". */
public class CircleDao extends do_.a_2 {

    /**
     * The table name is also written literally inside createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "CIRCLE";

    /** Properties of entity Circle.<br/>
     * Can be used for query conditions and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag (fourth argument) is true; it
         * maps to the INTEGER PRIMARY KEY column that readKey reads at cursor offset 0.
         */
        public final static Property cid = new Property(0, Long.class, "cid", true, "CID");
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity, and bindValues uses ordinal plus one: CircleName is ordinal 1, offset+1 and
         * bind index 2.
         */
        public final static Property CircleName = new Property(1, String.class, "circleName", false, "CIRCLE_NAME");
        public final static Property CircleLogo = new Property(2, String.class, "circleLogo", false, "CIRCLE_LOGO");
        public final static Property CircleCanopy = new Property(3, String.class, "circleCanopy", false, "CIRCLE_CANOPY");
        public final static Property CircleDescription = new Property(4, String.class, "circleDescription", false, "CIRCLE_DESCRIPTION");
        /**
         * Declared Long because the column holds the long produced by createTimeConverter, while
         * the entity field itself is a Timestamp.
         */
        public final static Property CircleCreateTime = new Property(5, Long.class, "circleCreateTime", false, "CIRCLE_CREATE_TIME");
        public final static Property CircleOwner = new Property(6, Integer.class, "circleOwner", false, "CIRCLE_OWNER");
        public final static Property CircleMemberCount = new Property(7, Integer.class, "circleMemberCount", false, "CIRCLE_MEMBER_COUNT");
        public final static Property CircleMemberLimit = new Property(8, Integer.class, "circleMemberLimit", false, "CIRCLE_MEMBER_LIMIT");
        /**
         * Declared String because the column holds the text from circleTypeConverter, while the
         * entity exposes a ConversationType; CircleType2 below is a plain string with no
         * converter.
         */
        public final static Property circleType = new Property(9, String.class, "circleType", false, "CIRCLE_TYPE");
        public final static Property CircleFlag = new Property(10, String.class, "circleFlag", false, "CIRCLE_FLAG");
        public final static Property CircleType2 = new Property(11, String.class, "circleType2", false, "CIRCLE_TYPE2");
        public final static Property CirclePermission = new Property(12, Integer.class, "circlePermission", false, "CIRCLE_PERMISSION");
        public final static Property CircleEBoundCircle = new Property(13, Long.class, "circleEBoundCircle", false, "CIRCLE_EBOUND_CIRCLE");
        public final static Property CircleEParticipateCount = new Property(14, Long.class, "circleEParticipateCount", false, "CIRCLE_EPARTICIPATE_COUNT");
        public final static Property CircleEInterestedCount = new Property(15, Long.class, "circleEInterestedCount", false, "CIRCLE_EINTERESTED_COUNT");
        public final static Property CircleEStartTime = new Property(16, Long.class, "circleEStartTime", false, "CIRCLE_ESTART_TIME");
        public final static Property CircleEEndTime = new Property(17, Long.class, "circleEEndTime", false, "CIRCLE_EEND_TIME");
        public final static Property CircleEAddr = new Property(18, String.class, "circleEAddr", false, "CIRCLE_EADDR");
        /**
         * Longitude and latitude columns are REAL, bound with bindDouble and read with getDouble.
         */
        public final static Property CircleEAddrLo = new Property(19, Double.class, "circleEAddrLo", false, "CIRCLE_EADDR_LO");
        public final static Property CircleEAddrLa = new Property(20, Double.class, "circleEAddrLa", false, "CIRCLE_EADDR_LA");
        public final static Property CircleEDesc = new Property(21, String.class, "circleEDesc", false, "CIRCLE_EDESC");
        public final static Property CustomCircleName = new Property(22, String.class, "customCircleName", false, "CUSTOM_CIRCLE_NAME");
        public final static Property CustomCircleLogo = new Property(23, String.class, "customCircleLogo", false, "CUSTOM_CIRCLE_LOGO");
        public final static Property CustomCircleType = new Property(24, String.class, "customCircleType", false, "CUSTOM_CIRCLE_TYPE");
        public final static Property Uid = new Property(25, Long.class, "uid", false, "UID");
        public final static Property CustomUserNick = new Property(26, String.class, "customUserNick", false, "CUSTOM_USER_NICK");
        public final static Property CustomUserAvatar = new Property(27, String.class, "customUserAvatar", false, "CUSTOM_USER_AVATAR");
        public final static Property CustomUserDesc = new Property(28, String.class, "customUserDesc", false, "CUSTOM_USER_DESC");
        /**
         * Stored as INTEGER 1 or 0, not as text.
         */
        public final static Property CustomMuteCircle = new Property(29, Boolean.class, "customMuteCircle", false, "CUSTOM_MUTE_CIRCLE");
        public final static Property CustomERole = new Property(30, String.class, "customERole", false, "CUSTOM_EROLE");
        public final static Property CustomMidPivot = new Property(31, Long.class, "customMidPivot", false, "CUSTOM_MID_PIVOT");
        public final static Property JoinTime = new Property(32, Long.class, "joinTime", false, "JOIN_TIME");
        public final static Property Status = new Property(33, String.class, "status", false, "STATUS");
        public final static Property _isCompleted = new Property(34, Boolean.class, "_isCompleted", false, "_IS_COMPLETED");
        public final static Property _recordUpdateTime = new Property(35, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        public final static Property _recordExpires = new Property(36, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }

    /**
     * Each converted column has its own converter instance, used by bindValues to write that
     * column and by readEntity to read it back.
     */
    private final TimestampConverter createTimeConverter = new TimestampConverter();
    /**
     * Enum converters turn the value into a string for a TEXT column; readEntity passes the enum
     * class to fromStorageString to rebuild it.
     */
    private final EnumConverter<ConversationType> circleTypeConverter = new EnumConverter<ConversationType>();
    private final EnumConverter<ActiveState> circleFlagConverter = new EnumConverter<ActiveState>();
    private final TimestampConverter eStartTimeConverter = new TimestampConverter();
    private final TimestampConverter eEndTimeConverter = new TimestampConverter();
    private final EnumConverter<ConversationType> customCircleTypeConverter = new EnumConverter<ConversationType>();
    private final EnumConverter<EventRelation> customERoleConverter = new EnumConverter<EventRelation>();
    private final TimestampConverter joinTimeConverter = new TimestampConverter();
    private final EnumConverter<ValidityState> statusConverter = new EnumConverter<ValidityState>();
    private final TimestampConverter recordUpdateTimeConverter = new TimestampConverter();

    /**
     * Both arguments go straight to the base class; this class keeps no reference to them itself.
     */
    public CircleDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped entry points of the base DAO, delegating to the typed methods below.
    @Override
    public Object a(Object entity) {
        // The cast throws ClassCastException for anything that is not a Circle; a null entity
        // passes the cast and getKey returns null for it.
        return getKey((Circle) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        // The row id from the insert is handed to updateKeyAfterInsert, which writes it into the
        // entity's cid.
        return updateKeyAfterInsert((Circle) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        // Fills the statement through the typed bindValues.
        bindValues(stmt, (Circle) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        // Reads the key from the cursor column at offset, which is the CID column.
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        // Builds a whole Circle from the row, starting at offset.
        return readEntity(cursor, offset);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space in the prefix keeps it apart from the quoted table name that follows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Properties ordinals, the bind indexes and
        // the readEntity offsets. Timestamps are INTEGER and enums TEXT because of the converters.
        // Because CID is declared INTEGER PRIMARY KEY, SQLite treats it as the rowid, so a row
        // inserted with a NULL CID gets a new rowid as its key.
        db.execSQL("CREATE TABLE " + constraint + "\"CIRCLE\" (" +
                "\"CID\" INTEGER PRIMARY KEY ," + // 0: cid
                "\"CIRCLE_NAME\" TEXT," + // 1: circleName
                "\"CIRCLE_LOGO\" TEXT," + // 2: circleLogo
                "\"CIRCLE_CANOPY\" TEXT," + // 3: circleCanopy
                "\"CIRCLE_DESCRIPTION\" TEXT," + // 4: circleDescription
                "\"CIRCLE_CREATE_TIME\" INTEGER," + // 5: circleCreateTime
                "\"CIRCLE_OWNER\" INTEGER," + // 6: circleOwner
                "\"CIRCLE_MEMBER_COUNT\" INTEGER," + // 7: circleMemberCount
                "\"CIRCLE_MEMBER_LIMIT\" INTEGER," + // 8: circleMemberLimit
                "\"CIRCLE_TYPE\" TEXT," + // 9: circleType
                "\"CIRCLE_FLAG\" TEXT," + // 10: circleFlag
                "\"CIRCLE_TYPE2\" TEXT," + // 11: circleType2
                "\"CIRCLE_PERMISSION\" INTEGER," + // 12: circlePermission
                "\"CIRCLE_EBOUND_CIRCLE\" INTEGER," + // 13: circleEBoundCircle
                "\"CIRCLE_EPARTICIPATE_COUNT\" INTEGER," + // 14: circleEParticipateCount
                "\"CIRCLE_EINTERESTED_COUNT\" INTEGER," + // 15: circleEInterestedCount
                "\"CIRCLE_ESTART_TIME\" INTEGER," + // 16: circleEStartTime
                "\"CIRCLE_EEND_TIME\" INTEGER," + // 17: circleEEndTime
                "\"CIRCLE_EADDR\" TEXT," + // 18: circleEAddr
                "\"CIRCLE_EADDR_LO\" REAL," + // 19: circleEAddrLo
                "\"CIRCLE_EADDR_LA\" REAL," + // 20: circleEAddrLa
                "\"CIRCLE_EDESC\" TEXT," + // 21: circleEDesc
                "\"CUSTOM_CIRCLE_NAME\" TEXT," + // 22: customCircleName
                "\"CUSTOM_CIRCLE_LOGO\" TEXT," + // 23: customCircleLogo
                "\"CUSTOM_CIRCLE_TYPE\" TEXT," + // 24: customCircleType
                "\"UID\" INTEGER," + // 25: uid
                "\"CUSTOM_USER_NICK\" TEXT," + // 26: customUserNick
                "\"CUSTOM_USER_AVATAR\" TEXT," + // 27: customUserAvatar
                "\"CUSTOM_USER_DESC\" TEXT," + // 28: customUserDesc
                "\"CUSTOM_MUTE_CIRCLE\" INTEGER," + // 29: customMuteCircle
                "\"CUSTOM_EROLE\" TEXT," + // 30: customERole
                "\"CUSTOM_MID_PIVOT\" INTEGER," + // 31: customMidPivot
                "\"JOIN_TIME\" INTEGER," + // 32: joinTime
                "\"STATUS\" TEXT," + // 33: status
                "\"_IS_COMPLETED\" INTEGER," + // 34: _isCompleted
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 35: _recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 36: _recordExpires
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field at its ordinal plus one and skips null fields. Timestamps are
     * bound as longs through their converters, enums as strings, Integer values as longs and
     * Booleans as 1 or 0.
     */
    protected void bindValues(SQLiteStatement stmt, Circle entity) {
        // Clearing first sets every parameter to NULL, so each field skipped below for being null
        // is written as SQL NULL and not as a value bound earlier.
        stmt.clearBindings();

        // A null cid leaves parameter 1 NULL, so on insert SQLite chooses the rowid and
        // updateKeyAfterInsert copies it back into the entity.
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(1, cid);
        }

        String circleName = entity.getCircleName();
        if (circleName != null) {
            stmt.bindString(2, circleName);
        }

        String circleLogo = entity.getCircleLogo();
        if (circleLogo != null) {
            stmt.bindString(3, circleLogo);
        }

        String circleCanopy = entity.getCircleCanopy();
        if (circleCanopy != null) {
            stmt.bindString(4, circleCanopy);
        }

        String circleDescription = entity.getCircleDescription();
        if (circleDescription != null) {
            stmt.bindString(5, circleDescription);
        }

        // Only a non-null Timestamp reaches the converter; a null one stays an SQL NULL.
        java.sql.Timestamp circleCreateTime = entity.getCircleCreateTime();
        if (circleCreateTime != null) {
            stmt.bindLong(6, createTimeConverter.toLong(circleCreateTime));
        }

        // Integer values are widened to long for bindLong, and readEntity reads them back with
        // getInt.
        Integer circleOwner = entity.getCircleOwner();
        if (circleOwner != null) {
            stmt.bindLong(7, circleOwner);
        }

        Integer circleMemberCount = entity.getCircleMemberCount();
        if (circleMemberCount != null) {
            stmt.bindLong(8, circleMemberCount);
        }

        Integer circleMemberLimit = entity.getCircleMemberLimit();
        if (circleMemberLimit != null) {
            stmt.bindLong(9, circleMemberLimit);
        }

        // Written as the converter's string at index 10 and read back from offset+9 with
        // fromStorageString(ConversationType.class, ...).
        ConversationType circleType = entity.getCircleType();
        if (circleType != null) {
            stmt.bindString(10, circleTypeConverter.toStorageString(circleType));
        }

        ActiveState circleFlag = entity.getCircleFlag();
        if (circleFlag != null) {
            stmt.bindString(11, circleFlagConverter.toStorageString(circleFlag));
        }

        String circleType2 = entity.getCircleType2();
        if (circleType2 != null) {
            stmt.bindString(12, circleType2);
        }

        Integer circlePermission = entity.getCirclePermission();
        if (circlePermission != null) {
            stmt.bindLong(13, circlePermission);
        }

        Long circleEBoundCircle = entity.getCircleEBoundCircle();
        if (circleEBoundCircle != null) {
            stmt.bindLong(14, circleEBoundCircle);
        }

        Long circleEParticipateCount = entity.getCircleEParticipateCount();
        if (circleEParticipateCount != null) {
            stmt.bindLong(15, circleEParticipateCount);
        }

        Long circleEInterestedCount = entity.getCircleEInterestedCount();
        if (circleEInterestedCount != null) {
            stmt.bindLong(16, circleEInterestedCount);
        }

        java.sql.Timestamp circleEStartTime = entity.getCircleEStartTime();
        if (circleEStartTime != null) {
            stmt.bindLong(17, eStartTimeConverter.toLong(circleEStartTime));
        }

        java.sql.Timestamp circleEEndTime = entity.getCircleEEndTime();
        if (circleEEndTime != null) {
            stmt.bindLong(18, eEndTimeConverter.toLong(circleEEndTime));
        }

        String circleEAddr = entity.getCircleEAddr();
        if (circleEAddr != null) {
            stmt.bindString(19, circleEAddr);
        }

        // Longitude at index 20 and latitude at index 21, matching ordinals 19 and 20.
        Double circleEAddrLo = entity.getCircleEAddrLo();
        if (circleEAddrLo != null) {
            stmt.bindDouble(20, circleEAddrLo);
        }

        Double circleEAddrLa = entity.getCircleEAddrLa();
        if (circleEAddrLa != null) {
            stmt.bindDouble(21, circleEAddrLa);
        }

        String circleEDesc = entity.getCircleEDesc();
        if (circleEDesc != null) {
            stmt.bindString(22, circleEDesc);
        }

        String customCircleName = entity.getCustomCircleName();
        if (customCircleName != null) {
            stmt.bindString(23, customCircleName);
        }

        String customCircleLogo = entity.getCustomCircleLogo();
        if (customCircleLogo != null) {
            stmt.bindString(24, customCircleLogo);
        }

        ConversationType customCircleType = entity.getCustomCircleType();
        if (customCircleType != null) {
            stmt.bindString(25, customCircleTypeConverter.toStorageString(customCircleType));
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(26, uid);
        }

        String customUserNick = entity.getCustomUserNick();
        if (customUserNick != null) {
            stmt.bindString(27, customUserNick);
        }

        String customUserAvatar = entity.getCustomUserAvatar();
        if (customUserAvatar != null) {
            stmt.bindString(28, customUserAvatar);
        }

        String customUserDesc = entity.getCustomUserDesc();
        if (customUserDesc != null) {
            stmt.bindString(29, customUserDesc);
        }

        // true is stored as 1 and false as 0; readEntity treats any non-zero value as true.
        Boolean customMuteCircle = entity.getCustomMuteCircle();
        if (customMuteCircle != null) {
            stmt.bindLong(30, customMuteCircle ? 1L: 0L);
        }

        // The EventRelation value is stored through its own converter at index 31 (ordinal 30).
        EventRelation customERole = entity.getCustomERole();
        if (customERole != null) {
            stmt.bindString(31, customERoleConverter.toStorageString(customERole));
        }

        Long customMidPivot = entity.getCustomMidPivot();
        if (customMidPivot != null) {
            stmt.bindLong(32, customMidPivot);
        }

        // Join time is stored as a long at index 33 (ordinal 32).
        java.sql.Timestamp joinTime = entity.getJoinTime();
        if (joinTime != null) {
            stmt.bindLong(33, joinTimeConverter.toLong(joinTime));
        }

        ValidityState status = entity.getStatus();
        if (status != null) {
            stmt.bindString(34, statusConverter.toStorageString(status));
        }

        Boolean isCompleted = entity.getMuted();
        if (isCompleted != null) {
            stmt.bindLong(35, isCompleted ? 1L: 0L);
        }

        java.sql.Timestamp recordUpdateTime = entity.getLeaveTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(36, recordUpdateTimeConverter.toLong(recordUpdateTime));
        }

        Long recordExpires = entity.getExtraId();
        if (recordExpires != null) {
            stmt.bindLong(37, recordExpires);
        }
    }

    /**
     * Offset is the cursor column where this entity's columns begin; a NULL CID gives null, not 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Every column is tested with isNull before it is read, so SQL NULL becomes Java null and not
     * 0, false or an empty string. The arguments must follow the Circle constructor's order, which
     * matches column order: with offset 0, circleType is read from column 9 and converted back to
     * a ConversationType.
     */
    public Circle readEntity(Cursor cursor, int offset) {
        Circle entity = new Circle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // circleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // circleLogo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // circleCanopy
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // circleDescription
            cursor.isNull(offset + 5) ? null : createTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 5)), // circleCreateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // circleOwner
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // circleMemberCount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // circleMemberLimit
            cursor.isNull(offset + 9) ? null : circleTypeConverter.fromStorageString(ConversationType.class, cursor.getString(offset + 9)), // circleType
            cursor.isNull(offset + 10) ? null : circleFlagConverter.fromStorageString(ActiveState.class, cursor.getString(offset + 10)), // circleFlag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // circleType2
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // circlePermission
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // circleEBoundCircle
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // circleEParticipateCount
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // circleEInterestedCount
            cursor.isNull(offset + 16) ? null : eStartTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 16)), // circleEStartTime
            cursor.isNull(offset + 17) ? null : eEndTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 17)), // circleEEndTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // circleEAddr
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // circleEAddrLo
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // circleEAddrLa
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // circleEDesc
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // customCircleName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // customCircleLogo
            cursor.isNull(offset + 24) ? null : customCircleTypeConverter.fromStorageString(ConversationType.class, cursor.getString(offset + 24)), // customCircleType
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // uid
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // customUserNick
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // customUserAvatar
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // customUserDesc
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // customMuteCircle
            cursor.isNull(offset + 30) ? null : customERoleConverter.fromStorageString(EventRelation.class, cursor.getString(offset + 30)), // customERole
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // customMidPivot
            cursor.isNull(offset + 32) ? null : joinTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 32)), // joinTime
            cursor.isNull(offset + 33) ? null : statusConverter.fromStorageString(ValidityState.class, cursor.getString(offset + 33)), // status
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // isCompleted
            cursor.isNull(offset + 35) ? null : recordUpdateTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 35)), // recordUpdateTime
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36) // recordExpires
        );
        return entity;
    }

    /**
     * Because CID is the rowid, the rowId from the insert is exactly the value stored in that
     * column, so the entity and the row agree after the insert.
     */
    protected Long updateKeyAfterInsert(Circle entity, long rowId) {
        entity.setCid(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and also for an entity whose cid is still unset.
     */
    public Long getKey(Circle entity) {
        if(entity != null) {
            return entity.getCid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean a() {
        return true;
    }
}
