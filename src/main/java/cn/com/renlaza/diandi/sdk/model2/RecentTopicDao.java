/*
 * Maps RecentTopic entities to the RECENT_TOPIC table. It creates and drops the table, binds
 * entity fields into statements and rebuilds entities from cursor rows. It also writes the
 * generated row id back into the entity's id. Three Timestamp fields are stored as INTEGER through
 * converters, and the ValidityState status is stored as TEXT through an enum converter. The
 * Properties ordinals, the DDL column order, the bind indexes and the cursor offsets must stay
 * aligned.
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

public class RecentTopicDao extends do_.a_2<RecentTopic, Long> {

    public static final String TABLENAME = "RECENT_TOPIC";

    /**
     * Properties of entity RecentTopic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, unlike the upper-case names of the other columns; ordinal 0
         * is the row key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property tid = new Property(2, Long.class, "tid", false, "TID");
        public final static Property uid = new Property(3, Long.class, "uid", false, "UID");
        public final static Property topicName = new Property(4, String.class, "topicName", false, "TOPIC_NAME");
        public final static Property topicComment = new Property(5, String.class, "topicComment", false, "TOPIC_COMMENT");
        /**
         * Declared Long because CREATE_TIME holds the converted number, while RecentTopic exposes
         * a Timestamp.
         */
        public final static Property createTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property circleName = new Property(7, String.class, "circleName", false, "CIRCLE_NAME");
        public final static Property lastMessageMid = new Property(8, Long.class, "lastMessageMid", false, "LAST_MESSAGE_MID");
        public final static Property favoriteUid = new Property(9, Long.class, "favoriteUid", false, "FAVORITE_UID");
        public final static Property favoriteTime = new Property(10, Long.class, "favoriteTime", false, "FAVORITE_TIME");
        /**
         * Declared String because the status enum is stored as text produced by statusConverter.
         */
        public final static Property status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property recordUpdateTime = new Property(12, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        public final static Property recordExpires = new Property(13, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    };

    /**
     * Each converted column has its own converter instance, used symmetrically in the bind method
     * and in d.
     */
    private final TimestampConverter createTimeConverter = new TimestampConverter();
    private final TimestampConverter favoriteTimeConverter = new TimestampConverter();
    private final EnumConverter<ValidityState> statusConverter = new EnumConverter<ValidityState>();
    private final TimestampConverter recordUpdateTimeConverter = new TimestampConverter();


    public RecentTopicDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating an existing table or index fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on (CID, TID) rejects a second row with the same pair. SQLite treats
        // NULLs as distinct here, so rows with a null cid or tid are not blocked.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_TOPIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CID\" INTEGER," + // 1: cid
                "\"TID\" INTEGER," + // 2: tid
                "\"UID\" INTEGER," + // 3: uid
                "\"TOPIC_NAME\" TEXT," + // 4: topicName
                "\"TOPIC_COMMENT\" TEXT," + // 5: topicComment
                "\"CREATE_TIME\" INTEGER," + // 6: createTime
                "\"CIRCLE_NAME\" TEXT," + // 7: circleName
                "\"LAST_MESSAGE_MID\" INTEGER," + // 8: lastMessageMid
                "\"FAVORITE_UID\" INTEGER," + // 9: favoriteUid
                "\"FAVORITE_TIME\" INTEGER," + // 10: favoriteTime
                "\"STATUS\" TEXT," + // 11: status
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 12: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 13: recordExpires
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RECENT_TOPIC_CID_TID ON RECENT_TOPIC" +
                " (\"CID\",\"TID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_TOPIC\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void a(SQLiteStatement stmt, RecentTopic entity) {
        // Clears the previous entity's values so that each skipped null bind becomes NULL.
        stmt.clearBindings();
 
        // Bind indexes run from 1 to 14, each the Property ordinal plus one; a null id leaves the
        // key to SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(3, tid);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }
 
        String topicName = entity.getTopicName();
        if (topicName != null) {
            stmt.bindString(5, topicName);
        }
 
        String topicComment = entity.getTopicComment();
        if (topicComment != null) {
            stmt.bindString(6, topicComment);
        }
 
        // Timestamps become longs through their converters; d reverses this with the same
        // converter type.
        Timestamp createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTimeConverter.toLong(createTime));
        }
 
        String circleName = entity.getCircleName();
        if (circleName != null) {
            stmt.bindString(8, circleName);
        }
 
        Long lastMessageMid = entity.getLastMessageMid();
        if (lastMessageMid != null) {
            stmt.bindLong(9, lastMessageMid);
        }
 
        Long favoriteUid = entity.getFavoriteUid();
        if (favoriteUid != null) {
            stmt.bindLong(10, favoriteUid);
        }
 
        Timestamp favoriteTime = entity.getFavoriteTime();
        if (favoriteTime != null) {
            stmt.bindLong(11, favoriteTimeConverter.toLong(favoriteTime));
        }
 
        // Status is stored as the converter's text form and read back with fromStorageString for
        // ValidityState.
        ValidityState status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, statusConverter.toStorageString(status));
        }
 
        // Taken from getUpdateTime, the same value getTimestamp returns.
        Timestamp recordUpdateTime = entity.getUpdateTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(13, recordUpdateTimeConverter.toLong(recordUpdateTime));
        }
 
        Long recordExpires = entity.getExpires();
        if (recordExpires != null) {
            stmt.bindLong(14, recordExpires);
        }
    }

    /** @inheritdoc */
    @Override
    public Long c(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecentTopic d(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal and passed to the 14-argument constructor
        // in the same order; a NULL column becomes a null field.
        RecentTopic entity = new RecentTopic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // tid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // topicName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // topicComment
            cursor.isNull(offset + 6) ? null : createTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 6)), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // circleName
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastMessageMid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // favoriteUid
            cursor.isNull(offset + 10) ? null : favoriteTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 10)), // favoriteTime
            cursor.isNull(offset + 11) ? null : statusConverter.fromStorageString(ValidityState.class, cursor.getString(offset + 11)), // status
            cursor.isNull(offset + 12) ? null : recordUpdateTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 12)), // recordUpdateTime
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // recordExpires
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long a(RecentTopic entity, long rowId) {
        // Stores the insert's row id in the entity so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long a(RecentTopic entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean a() {
        return true;
    }
    
}
