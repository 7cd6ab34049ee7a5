/*
 * Maps CircleUser objects to rows of the SQLCipher table CIRCLE_USER and back, using greenDAO's
 * Property and DaoConfig types. Four column lists must stay in step: the Properties ordinals, the
 * column order in createTable, the 1-based bind positions in the statement binder, and the
 * offset+ordinal reads in the cursor readers. Writes go from entity to bound statement, with
 * Timestamps and enums passed through per-column converters; reads go from cursor to a new entity
 * through the same converters. The untyped overrides near the top cast and forward to the typed
 * methods, and the row id SQLite assigns on insert is written back onto the entity.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import app.converter.EnumConverter;
import app.converter.TimestampConverter;
import app.model.ActiveState;
import app.model.ConversationType;
import app.model.EventRelation;
import app.model.ValidityState;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

/**
 * Holds one converter instance per converted column; createTable and dropTable are static and need
 * no instance.
 */
public class CircleUserDao extends do_.a_2 {

    /**
     * createTable, dropTable and the index statement spell the table name out as literals instead
     * of using this constant, so a rename has to change each of them.
     */
    public static final String TABLENAME = "CIRCLE_USER";

    /**
     * Properties of entity CircleUser.<br/>
     */
    public static class Properties {
        /**
         * The only property with the key flag set; its column is named _id and is declared INTEGER
         * PRIMARY KEY, so SQLite assigns a value when it is left unbound.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means cursor column offset+1 on read and bind position 2 on write; every
         * property follows this ordinal-plus-one rule for binding.
         */
        public final static Property cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property circleName = new Property(2, String.class, "circleName", false, "CIRCLE_NAME");
        public final static Property circleLogo = new Property(3, String.class, "circleLogo", false, "CIRCLE_LOGO");
        public final static Property circleCanopy = new Property(4, String.class, "circleCanopy", false, "CIRCLE_CANOPY");
        public final static Property circleDescription = new Property(5, String.class, "circleDescription", false, "CIRCLE_DESCRIPTION");
        /**
         * Declared Long because the column holds an INTEGER, while the entity holds a
         * java.sql.Timestamp that createTimeConverter turns into that number and back; ordinals
         * 17, 18, 33 and 35 work the same way.
         */
        public final static Property circleCreateTime = new Property(6, Long.class, "circleCreateTime", false, "CIRCLE_CREATE_TIME");
        public final static Property circleOwner = new Property(7, Integer.class, "circleOwner", false, "CIRCLE_OWNER");
        public final static Property circleMemberCount = new Property(8, Integer.class, "circleMemberCount", false, "CIRCLE_MEMBER_COUNT");
        public final static Property circleMemberLimit = new Property(9, Integer.class, "circleMemberLimit", false, "CIRCLE_MEMBER_LIMIT");
        /**
         * Declared String because the column is TEXT, while the entity holds a ConversationType
         * that circleTypeConverter converts; ordinals 11, 25, 31 and 34 do the same with their own
         * enum types.
         */
        public final static Property circleType = new Property(10, String.class, "circleType", false, "CIRCLE_TYPE");
        public final static Property circleFlag = new Property(11, String.class, "circleFlag", false, "CIRCLE_FLAG");
        /**
         * Plain string column with no converter, unlike circleType at ordinal 10.
         */
        public final static Property circleType2 = new Property(12, String.class, "circleType2", false, "CIRCLE_TYPE2");
        public final static Property circlePermission = new Property(13, Integer.class, "circlePermission", false, "CIRCLE_PERMISSION");
        public final static Property circleEBoundCircle = new Property(14, Long.class, "circleEBoundCircle", false, "CIRCLE_EBOUND_CIRCLE");
        public final static Property circleEParticipateCount = new Property(15, Long.class, "circleEParticipateCount", false, "CIRCLE_EPARTICIPATE_COUNT");
        public final static Property circleEInterestedCount = new Property(16, Long.class, "circleEInterestedCount", false, "CIRCLE_EINTERESTED_COUNT");
        public final static Property circleEStartTime = new Property(17, Long.class, "circleEStartTime", false, "CIRCLE_ESTART_TIME");
        public final static Property circleEEndTime = new Property(18, Long.class, "circleEEndTime", false, "CIRCLE_EEND_TIME");
        public final static Property circleEAddr = new Property(19, String.class, "circleEAddr", false, "CIRCLE_EADDR");
        public final static Property circleEAddrLo = new Property(20, Double.class, "circleEAddrLo", false, "CIRCLE_EADDR_LO");
        public final static Property circleEAddrLa = new Property(21, Double.class, "circleEAddrLa", false, "CIRCLE_EADDR_LA");
        public final static Property circleEDesc = new Property(22, String.class, "circleEDesc", false, "CIRCLE_EDESC");
        public final static Property customCircleName = new Property(23, String.class, "customCircleName", false, "CUSTOM_CIRCLE_NAME");
        public final static Property customCircleLogo = new Property(24, String.class, "customCircleLogo", false, "CUSTOM_CIRCLE_LOGO");
        public final static Property customCircleType = new Property(25, String.class, "customCircleType", false, "CUSTOM_CIRCLE_TYPE");
        /**
         * Together with cid this forms the unique index IDX_CIRCLE_USER_CID_UID, so at most one
         * row may hold a given non-null (cid, uid) pair.
         */
        public final static Property uid = new Property(26, Long.class, "uid", false, "UID");
        public final static Property customUserNick = new Property(27, String.class, "customUserNick", false, "CUSTOM_USER_NICK");
        public final static Property customUserAvatar = new Property(28, String.class, "customUserAvatar", false, "CUSTOM_USER_AVATAR");
        public final static Property customUserDesc = new Property(29, String.class, "customUserDesc", false, "CUSTOM_USER_DESC");
        /**
         * Boolean with no converter: it is written as 1 or 0 into an INTEGER column, and any
         * non-zero value reads back as true.
         */
        public final static Property customMuteCircle = new Property(30, Boolean.class, "customMuteCircle", false, "CUSTOM_MUTE_CIRCLE");
        public final static Property customERole = new Property(31, String.class, "customERole", false, "CUSTOM_EROLE");
        public final static Property customMidPivot = new Property(32, Long.class, "customMidPivot", false, "CUSTOM_MID_PIVOT");
        public final static Property joinTime = new Property(33, Long.class, "joinTime", false, "JOIN_TIME");
        public final static Property status = new Property(34, String.class, "status", false, "STATUS");
        /**
         * The property name keeps the leading underscore of its column, while the entity accessor
         * is getRecordUpdateTime; the value is a Timestamp converted by recordUpdateTimeConverter.
         */
        public final static Property recordUpdateTime = new Property(35, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        /**
         * Unlike ordinal 35, this Long is stored and read as is, with no Timestamp conversion.
         */
        public final static Property recordExpires = new Property(36, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }


    /**
     * Every converted column has its own instance, and the binder and the reader use that same
     * instance, so a column's write and read conversions match.
     */
    private final TimestampConverter createTimeConverter = new TimestampConverter();

    private final EnumConverter<ConversationType> circleTypeConverter = new EnumConverter<>();

    private final EnumConverter<ActiveState> circleFlagConverter = new EnumConverter<>();

    private final TimestampConverter eStartTimeConverter = new TimestampConverter();

    private final TimestampConverter eEndTimeConverter = new TimestampConverter();

    /**
     * Same enum type as circleTypeConverter, but a separate instance serves CUSTOM_CIRCLE_TYPE.
     */
    private final EnumConverter<ConversationType> customCircleTypeConverter = new EnumConverter<>();

    private final EnumConverter<EventRelation> customERoleConverter = new EnumConverter<>();

    private final TimestampConverter joinTimeConverter = new TimestampConverter();

    private final EnumConverter<ValidityState> statusConverter = new EnumConverter<>();

    private final TimestampConverter recordUpdateTimeConverter = new TimestampConverter();


    // Untyped overrides of the base DAO, delegating to the typed methods below.
    @Override
    public Object a(Object entity) {
        // The cast throws ClassCastException if the argument is not a CircleUser.
        return a((CircleUser) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        // Forwards to the typed method, which stores rowId on the entity.
        return a((CircleUser) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        // Forwards to the typed binder, which fills positions 1 to 37.
        a(stmt, (CircleUser) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        // Reads only the key column at offset, not a whole entity.
        return a(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        // Builds a full CircleUser from the 37 consecutive columns that start at offset.
        return b(cursor, offset);
    }

    public CircleUserDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the index, so with true both statements do nothing on an
        // existing schema, and with false a second call fails on the existing table. Example: true
        // gives CREATE TABLE IF NOT EXISTS "CIRCLE_USER" (...).
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here sets the cursor ordinals the reader uses, so a new column belongs at
        // the end and must get the same index in Properties, the binder and the reader. SQLite
        // treats NULLs as distinct in the unique index below, so rows with a null CID or UID are
        // not limited by it.
        db.execSQL("CREATE TABLE " + constraint + "\"CIRCLE_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CID\" INTEGER," + // 1: cid
                "\"CIRCLE_NAME\" TEXT," + // 2: circleName
                "\"CIRCLE_LOGO\" TEXT," + // 3: circleLogo
                "\"CIRCLE_CANOPY\" TEXT," + // 4: circleCanopy
                "\"CIRCLE_DESCRIPTION\" TEXT," + // 5: circleDescription
                "\"CIRCLE_CREATE_TIME\" INTEGER," + // 6: circleCreateTime
                "\"CIRCLE_OWNER\" INTEGER," + // 7: circleOwner
                "\"CIRCLE_MEMBER_COUNT\" INTEGER," + // 8: circleMemberCount
                "\"CIRCLE_MEMBER_LIMIT\" INTEGER," + // 9: circleMemberLimit
                "\"CIRCLE_TYPE\" TEXT," + // 10: circleType
                "\"CIRCLE_FLAG\" TEXT," + // 11: circleFlag
                "\"CIRCLE_TYPE2\" TEXT," + // 12: circleType2
                "\"CIRCLE_PERMISSION\" INTEGER," + // 13: circlePermission
                "\"CIRCLE_EBOUND_CIRCLE\" INTEGER," + // 14: circleEBoundCircle
                "\"CIRCLE_EPARTICIPATE_COUNT\" INTEGER," + // 15: circleEParticipateCount
                "\"CIRCLE_EINTERESTED_COUNT\" INTEGER," + // 16: circleEInterestedCount
                "\"CIRCLE_ESTART_TIME\" INTEGER," + // 17: circleEStartTime
                "\"CIRCLE_EEND_TIME\" INTEGER," + // 18: circleEEndTime
                "\"CIRCLE_EADDR\" TEXT," + // 19: circleEAddr
                "\"CIRCLE_EADDR_LO\" REAL," + // 20: circleEAddrLo
                "\"CIRCLE_EADDR_LA\" REAL," + // 21: circleEAddrLa
                "\"CIRCLE_EDESC\" TEXT," + // 22: circleEDesc
                "\"CUSTOM_CIRCLE_NAME\" TEXT," + // 23: customCircleName
                "\"CUSTOM_CIRCLE_LOGO\" TEXT," + // 24: customCircleLogo
                "\"CUSTOM_CIRCLE_TYPE\" TEXT," + // 25: customCircleType
                "\"UID\" INTEGER," + // 26: uid
                "\"CUSTOM_USER_NICK\" TEXT," + // 27: customUserNick
                "\"CUSTOM_USER_AVATAR\" TEXT," + // 28: customUserAvatar
                "\"CUSTOM_USER_DESC\" TEXT," + // 29: customUserDesc
                "\"CUSTOM_MUTE_CIRCLE\" INTEGER," + // 30: customMuteCircle
                "\"CUSTOM_EROLE\" TEXT," + // 31: customERole
                "\"CUSTOM_MID_PIVOT\" INTEGER," + // 32: customMidPivot
                "\"JOIN_TIME\" INTEGER," + // 33: joinTime
                "\"STATUS\" TEXT," + // 34: status
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 35: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 36: recordExpires
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CIRCLE_USER_CID_UID ON CIRCLE_USER" +
                " (\"CID\",\"UID\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; SQLite drops the
        // table's index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE_USER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement: each non-null field is bound at its ordinal plus one,
     * and a null field gets no bind call, so it goes in as SQL NULL.
     */
    protected void a(SQLiteStatement stmt, CircleUser entity) {
        // A statement keeps its previously bound values, and null fields skip their bind call, so
        // clearing first is what makes them NULL instead of leaving the last entity's values in
        // place.
        stmt.clearBindings();

        Long id = entity.getRowId();
        if (id != null) {
            // Left unbound when the row id is null, so an insert lets SQLite choose the INTEGER
            // PRIMARY KEY value.
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        String circleName = entity.getCircleName();
        if (circleName != null) {
            stmt.bindString(3, circleName);
        }

        String circleLogo = entity.getCircleLogo();
        if (circleLogo != null) {
            stmt.bindString(4, circleLogo);
        }

        String circleCanopy = entity.getCircleCanopy();
        if (circleCanopy != null) {
            stmt.bindString(5, circleCanopy);
        }

        String circleDescription = entity.getCircleDescription();
        if (circleDescription != null) {
            stmt.bindString(6, circleDescription);
        }

        java.sql.Timestamp circleCreateTime = entity.getCircleCreateTime();
        if (circleCreateTime != null) {
            // Example: a null circleCreateTime leaves position 7 NULL, and the reader then returns
            // null for that column rather than calling the converter.
            stmt.bindLong(7, createTimeConverter.toLong(circleCreateTime));
        }

        Integer circleOwner = entity.getCircleOwner();
        if (circleOwner != null) {
            // The Integer is widened to long for bindLong and read back with getInt.
            stmt.bindLong(8, circleOwner);
        }

        Integer circleMemberCount = entity.getCircleMemberCount();
        if (circleMemberCount != null) {
            stmt.bindLong(9, circleMemberCount);
        }

        Integer circleMemberLimit = entity.getCircleMemberLimit();
        if (circleMemberLimit != null) {
            stmt.bindLong(10, circleMemberLimit);
        }

        ConversationType circleType = entity.getCircleType();
        if (circleType != null) {
            // The enum is stored as the converter's string in a TEXT column and parsed back by
            // fromStorageString with ConversationType.class.
            stmt.bindString(11, circleTypeConverter.toStorageString(circleType));
        }

        ActiveState circleFlag = entity.getCircleFlag();
        if (circleFlag != null) {
            stmt.bindString(12, circleFlagConverter.toStorageString(circleFlag));
        }

        String circleType2 = entity.getCircleType2();
        if (circleType2 != null) {
            stmt.bindString(13, circleType2);
        }

        Integer circlePermission = entity.getCirclePermission();
        if (circlePermission != null) {
            stmt.bindLong(14, circlePermission);
        }

        Long circleEBoundCircle = entity.getCircleEBoundCircle();
        if (circleEBoundCircle != null) {
            stmt.bindLong(15, circleEBoundCircle);
        }

        Long circleEParticipateCount = entity.getCircleEParticipateCount();
        if (circleEParticipateCount != null) {
            stmt.bindLong(16, circleEParticipateCount);
        }

        Long circleEInterestedCount = entity.getCircleEInterestedCount();
        if (circleEInterestedCount != null) {
            stmt.bindLong(17, circleEInterestedCount);
        }

        java.sql.Timestamp circleEStartTime = entity.getCircleEStartTime();
        if (circleEStartTime != null) {
            stmt.bindLong(18, eStartTimeConverter.toLong(circleEStartTime));
        }

        java.sql.Timestamp circleEEndTime = entity.getCircleEEndTime();
        if (circleEEndTime != null) {
            stmt.bindLong(19, eEndTimeConverter.toLong(circleEEndTime));
        }

        String circleEAddr = entity.getCircleEAddr();
        if (circleEAddr != null) {
            stmt.bindString(20, circleEAddr);
        }

        Double circleEAddrLo = entity.getCircleEAddrLo();
        if (circleEAddrLo != null) {
            // Doubles bind directly into the REAL column and are read back with getDouble.
            stmt.bindDouble(21, circleEAddrLo);
        }

        Double circleEAddrLa = entity.getCircleEAddrLa();
        if (circleEAddrLa != null) {
            stmt.bindDouble(22, circleEAddrLa);
        }

        String circleEDesc = entity.getCircleEDesc();
        if (circleEDesc != null) {
            stmt.bindString(23, circleEDesc);
        }

        String customCircleName = entity.getCustomCircleName();
        if (customCircleName != null) {
            stmt.bindString(24, customCircleName);
        }

        String customCircleLogo = entity.getCustomCircleLogo();
        if (customCircleLogo != null) {
            stmt.bindString(25, customCircleLogo);
        }

        ConversationType customCircleType = entity.getCustomCircleType();
        if (customCircleType != null) {
            stmt.bindString(26, customCircleTypeConverter.toStorageString(customCircleType));
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(27, uid);
        }

        String customUserNick = entity.getCustomUserNick();
        if (customUserNick != null) {
            stmt.bindString(28, customUserNick);
        }

        String customUserAvatar = entity.getCustomUserAvatar();
        if (customUserAvatar != null) {
            stmt.bindString(29, customUserAvatar);
        }

        String customUserDesc = entity.getCustomUserDesc();
        if (customUserDesc != null) {
            stmt.bindString(30, customUserDesc);
        }

        Boolean customMuteCircle = entity.getCustomMuteCircle();
        if (customMuteCircle != null) {
            // Example: Boolean.TRUE binds 1 and Boolean.FALSE binds 0; the reader tests getShort
            // != 0.
            stmt.bindLong(31, customMuteCircle ? 1L : 0L);
        }

        EventRelation customERole = entity.getCustomERole();
        if (customERole != null) {
            stmt.bindString(32, customERoleConverter.toStorageString(customERole));
        }

        Long customMidPivot = entity.getCustomMidPivot();
        if (customMidPivot != null) {
            stmt.bindLong(33, customMidPivot);
        }

        java.sql.Timestamp joinTime = entity.getJoinTime();
        if (joinTime != null) {
            stmt.bindLong(34, joinTimeConverter.toLong(joinTime));
        }

        ValidityState status = entity.getStatus();
        if (status != null) {
            stmt.bindString(35, statusConverter.toStorageString(status));
        }

        java.sql.Timestamp recordUpdateTime = entity.getRecordUpdateTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(36, recordUpdateTimeConverter.toLong(recordUpdateTime));
        }

        Long recordExpires = entity.getRecordExpires();
        if (recordExpires != null) {
            // The last position, 37, matches ordinal 36, the final column of the table.
            stmt.bindLong(37, recordExpires);
        }
    }

    /**
     * Returns the primary key of the cursor's current row from column offset; a NULL key yields
     * null rather than 0.
     */
    public Long a(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a new entity from columns offset to offset+36 of the current row; no existing object
     * is reused.
     */
    public CircleUser b(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so NULL becomes a Java null instead of the
        // number a typed getter would return, and a converter only sees non-null values. Arguments
        // follow ordinal order; with offset 5, uid comes from cursor column 31 and status from
        // column 39.
        CircleUser entity = new CircleUser( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // circleName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // circleLogo
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // circleCanopy
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // circleDescription
                cursor.isNull(offset + 6) ? null : createTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 6)), // circleCreateTime
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // circleOwner
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // circleMemberCount
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // circleMemberLimit
                cursor.isNull(offset + 10) ? null : circleTypeConverter.fromStorageString(ConversationType.class, cursor.getString(offset + 10)), // circleType
                cursor.isNull(offset + 11) ? null : circleFlagConverter.fromStorageString(ActiveState.class, cursor.getString(offset + 11)), // circleFlag
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // circleType2
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // circlePermission
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // circleEBoundCircle
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // circleEParticipateCount
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // circleEInterestedCount
                cursor.isNull(offset + 17) ? null : eStartTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 17)), // circleEStartTime
                cursor.isNull(offset + 18) ? null : eEndTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 18)), // circleEEndTime
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // circleEAddr
                cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // circleEAddrLo
                cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // circleEAddrLa
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // circleEDesc
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // customCircleName
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // customCircleLogo
                cursor.isNull(offset + 25) ? null : customCircleTypeConverter.fromStorageString(ConversationType.class, cursor.getString(offset + 25)), // customCircleType
                cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // uid
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // customUserNick
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // customUserAvatar
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // customUserDesc
                cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // customMuteCircle
                cursor.isNull(offset + 31) ? null : customERoleConverter.fromStorageString(EventRelation.class, cursor.getString(offset + 31)), // customERole
                cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // customMidPivot
                cursor.isNull(offset + 33) ? null : joinTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 33)), // joinTime
                cursor.isNull(offset + 34) ? null : statusConverter.fromStorageString(ValidityState.class, cursor.getString(offset + 34)), // status
                cursor.isNull(offset + 35) ? null : recordUpdateTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 35)), // recordUpdateTime
                cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36) // recordExpires
        );
        return entity;
    }

    /**
     * Receives the id SQLite assigned on insert, writes it into the entity so the key getter below
     * returns it, and returns it boxed.
     */
    protected Long a(CircleUser entity, long rowId) {
        entity.setRowId(rowId);
        return rowId;
    }

    public Long a(CircleUser entity) {
        // A null entity gives null, as does an entity whose row id is unset.
        return entity != null ? entity.getRowId() : null;
    }

    // Entities of this table can be updated.
    @Override
    protected boolean a() {
        return true;
    }

}
