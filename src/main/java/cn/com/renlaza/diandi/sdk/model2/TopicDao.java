/*
 * TopicDao maps Topic to the TOPIC table through greenDAO, with an SQLCipher database underneath.
 * createTable and dropTable manage the schema. The overrides bind an entity's eleven fields to
 * statement positions 1 to 11, read them back from cursor columns offset+0 to offset+10, and write
 * the insert row id into tid. Two Timestamp fields pass through timestampConverter as INTEGER, and
 * the ValidityState status passes through statusConverter as TEXT, in both directions, so the
 * column types differ from the entity's field types.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import app.converter.EnumConverter;
import app.converter.TimestampConverter;
import app.model.ValidityState;

import java.sql.Timestamp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

/**
 * Maps Topic to TOPIC, keyed by tid. Property ordinals, the createTable columns, binding
 * positions (ordinal + 1) and cursor positions (offset + ordinal) stay aligned.
 */
public class TopicDao extends do_.a_2<Topic, Long> {

    public static final String TABLENAME = "TOPIC";

    /**
     * Each Property gives its ordinal, the Java type as stored, its property name, whether it is
     * the primary key, and its column name. createTime and recordUpdateTime are Long here although
     * Topic holds Timestamp, and status is String although Topic holds ValidityState.
     */
    public static class Properties {
        public final static Property tid = new Property(0, Long.class, "tid", true, "TID");
        public final static Property cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property topicName = new Property(3, String.class, "topicName", false, "TOPIC_NAME");
        public final static Property topicComment = new Property(4, String.class, "topicComment", false, "TOPIC_COMMENT");
        public final static Property createTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property circleName = new Property(6, String.class, "circleName", false, "CIRCLE_NAME");
        public final static Property lastMessageMid = new Property(7, Long.class, "lastMessageMid", false, "LAST_MESSAGE_MID");
        public final static Property status = new Property(8, String.class, "status", false, "STATUS");
        /**
         * The property names carry a leading underscore, "_recordUpdateTime" and "_recordExpires",
         * unlike the Topic fields, and they match the "_RECORD_..." columns.
         */
        public final static Property recordUpdateTime = new Property(9, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        public final static Property recordExpires = new Property(10, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }

    /**
     * One converter instance per DAO serves both the bind and the read direction. The same
     * timestampConverter handles createTime and recordUpdateTime.
     */
    private final TimestampConverter timestampConverter = new TimestampConverter();
    private final EnumConverter<ValidityState> statusConverter = new EnumConverter<ValidityState>();

    public TopicDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing TOPIC table is left as it is, so repeated schema setup
        // does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC\" (" +
                "\"TID\" INTEGER PRIMARY KEY ," + // 0: tid
                "\"CID\" INTEGER," + // 1: cid
                "\"UID\" INTEGER," + // 2: uid
                "\"TOPIC_NAME\" TEXT," + // 3: topicName
                "\"TOPIC_COMMENT\" TEXT," + // 4: topicComment
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"CIRCLE_NAME\" TEXT," + // 6: circleName
                "\"LAST_MESSAGE_MID\" INTEGER," + // 7: lastMessageMid
                "\"STATUS\" TEXT," + // 8: status
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 9: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 10: recordExpires
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC\"");
    }

    /**
     * Binds each non-null field at its ordinal + 1. clearBindings runs first, so a position
     * skipped for a null value becomes NULL instead of keeping the previous entity's value. For
     * example, a topic whose topicComment is null leaves position 5 NULL.
     */
    @Override
    protected void a(SQLiteStatement stmt, Topic entity) {
        stmt.clearBindings();
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(1, tid);
        }
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
        String topicName = entity.getTopicName();
        if (topicName != null) {
            stmt.bindString(4, topicName);
        }
        String topicComment = entity.getTopicComment();
        if (topicComment != null) {
            stmt.bindString(5, topicComment);
        }
        Timestamp createTime = entity.getCreateTime();
        if (createTime != null) {
            // The Timestamp is stored as a long produced by timestampConverter, and d turns it
            // back with toTimestamp.
            stmt.bindLong(6, timestampConverter.toLong(createTime));
        }
        String circleName = entity.getCircleName();
        if (circleName != null) {
            stmt.bindString(7, circleName);
        }
        Long lastMessageMid = entity.getLastMessageMid();
        if (lastMessageMid != null) {
            stmt.bindLong(8, lastMessageMid);
        }
        ValidityState status = entity.getStatus();
        if (status != null) {
            // status is stored as the string from toStorageString. d restores it with
            // fromStorageString for ValidityState.class, so these two calls must stay a matching
            // pair.
            stmt.bindString(9, statusConverter.toStorageString(status));
        }
        Timestamp recordUpdateTime = entity.getRecordUpdateTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(10, timestampConverter.toLong(recordUpdateTime));
        }
        Long recordExpires = entity.getRecordExpires();
        if (recordExpires != null) {
            stmt.bindLong(11, recordExpires);
        }
    }

    /**
     * Reads only the key, TID, at offset + 0, and returns null when that column is NULL.
     */
    @Override
    public Long c(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a Topic in the constructor's argument order from consecutive columns, starting at
     * offset. For example, with offset 3, status is read from column 11 and recordExpires from
     * column 13. A NULL column gives a null field without calling any converter.
     */
    @Override
    public Topic d(Cursor cursor, int offset) {
        return new Topic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // topicName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // topicComment
            cursor.isNull(offset + 5) ? null : timestampConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 5)), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // circleName
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastMessageMid
            cursor.isNull(offset + 8) ? null : statusConverter.fromStorageString(ValidityState.class, cursor.getString(offset + 8)), // status
            cursor.isNull(offset + 9) ? null : timestampConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 9)), // recordUpdateTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // recordExpires
        );
    }

    /**
     * Because TID is declared INTEGER PRIMARY KEY, SQLite makes it the rowid. The given rowId is
     * therefore the key, and it is stored in the entity and returned.
     */
    @Override
    protected Long a(Topic entity, long rowId) {
        entity.setTid(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and otherwise returns tid, which is itself null until the
     * entity has been given a key.
     */
    @Override
    public Long a(Topic entity) {
        return entity != null ? entity.getTid() : null;
    }

    @Override
    protected boolean a() {
        return true;
    }
}
