/*
 * Persists SpaceMessage entities in the SPACE_MESSAGE table. createTable and dropTable manage the
 * schema, one method binds an entity's fields into an insert statement, and another reads a row
 * back from a cursor. The Properties ordinals, the column order in CREATE TABLE, the bind indexes
 * and the cursor offsets all follow the same sequence of sixteen columns, so a new field has to be
 * added at the same position in every one of them. After an insert, the row id is written back
 * into the entity as its key.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import app.converter.EnumConverter;
import app.converter.TimestampConverter;
import app.model.MessageScope;
import app.model.MessageType;
import app.model.NotificationType;
import app.model.ValidityState;

import java.sql.Timestamp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

/**
 * Maps SpaceMessage to SPACE_MESSAGE. Enum columns are TEXT through EnumConverter, timestamps
 * INTEGER through TimestampConverter, as in MESSAGE.
 */
public class SpaceMessageDao extends do_.a_2<SpaceMessage, Long> {

    public static final String TABLENAME = "SPACE_MESSAGE";

    /**
     * Each Property holds the ordinal, Java type, property name, primary-key flag and column name.
     * The ordinal is the column's position used by the reader, e.g. mid is ordinal 1 and is read
     * at offset + 1.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property mid = new Property(1, Long.class, "mid", false, "MID");
        public final static Property cid = new Property(2, Long.class, "cid", false, "CID");
        public final static Property uid = new Property(3, Long.class, "uid", false, "UID");
        public final static Property nick = new Property(4, String.class, "nick", false, "NICK");
        public final static Property content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property contentType = new Property(6, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property creationTime = new Property(7, Long.class, "creationTime", false, "CREATION_TIME");
        public final static Property flag = new Property(8, String.class, "flag", false, "FLAG");
        public final static Property targetCids = new Property(9, String.class, "targetCids", false, "TARGET_CIDS");
        public final static Property target = new Property(10, String.class, "target", false, "TARGET");
        public final static Property syncMid = new Property(11, String.class, "syncMid", false, "SYNC_MID");
        public final static Property forward = new Property(12, Integer.class, "forward", false, "FORWARD");
        public final static Property status = new Property(13, String.class, "status", false, "STATUS");
        public final static Property recordUpdateTime = new Property(14, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        public final static Property recordExpires = new Property(15, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }

    /**
     * Each enum column gets its own converter instance, typed to its enum; the single
     * TimestampConverter is shared by creationTime and recordUpdateTime.
     */
    private final EnumConverter<MessageType> contentTypeConverter = new EnumConverter<MessageType>();
    private final EnumConverter<NotificationType> flagConverter = new EnumConverter<NotificationType>();
    private final EnumConverter<MessageScope> targetConverter = new EnumConverter<MessageScope>();
    private final EnumConverter<ValidityState> statusConverter = new EnumConverter<ValidityState>();
    private final TimestampConverter timestampConverter = new TimestampConverter();

    public SpaceMessageDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table; a message stands once per (MID, CID). */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index get IF NOT EXISTS, so calling this
        // on an existing schema does nothing instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it is the rowid: a row inserted without an id
        // gets a new one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SPACE_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MID\" INTEGER," + // 1: mid
                "\"CID\" INTEGER," + // 2: cid
                "\"UID\" INTEGER," + // 3: uid
                "\"NICK\" TEXT," + // 4: nick
                "\"CONTENT\" TEXT," + // 5: content
                "\"CONTENT_TYPE\" TEXT," + // 6: contentType
                "\"CREATION_TIME\" INTEGER," + // 7: creationTime
                "\"FLAG\" TEXT," + // 8: flag
                "\"TARGET_CIDS\" TEXT," + // 9: targetCids
                "\"TARGET\" TEXT," + // 10: target
                "\"SYNC_MID\" TEXT," + // 11: syncMid
                "\"FORWARD\" INTEGER," + // 12: forward
                "\"STATUS\" TEXT," + // 13: status
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 14: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 15: recordExpires
        // SQLite rejects a second row with the same MID and CID unless the statement's conflict
        // clause resolves it, as OR REPLACE does by deleting the older row. Rows whose MID or CID
        // is NULL never clash, since NULLs are distinct in a unique index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SPACE_MESSAGE_MID_CID ON SPACE_MESSAGE" +
                " (\"MID\",\"CID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPACE_MESSAGE\"");
    }

    @Override
    protected void a(SQLiteStatement stmt, SpaceMessage entity) {
        // Clearing first matters when the statement is reused: a null field would otherwise keep
        // the value bound for the previous entity instead of staying NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the property ordinal, e.g. id (ordinal 0) binds at 1
        // and recordExpires (ordinal 15) at 16. A null field is not bound, which leaves the column
        // NULL, and a null id lets SQLite assign the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long mid = entity.getMid();
        if (mid != null) {
            stmt.bindLong(2, mid);
        }
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(3, cid);
        }
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(5, nick);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        MessageType contentType = entity.getContentType();
        if (contentType != null) {
            // The enum is stored as the converter's string form, which fromStorageString must be
            // able to read back.
            stmt.bindString(7, contentTypeConverter.toStorageString(contentType));
        }
        Timestamp creationTime = entity.getCreationTime();
        if (creationTime != null) {
            // Timestamps become INTEGER through the shared converter; recordExpires below is
            // already a Long and is bound unchanged.
            stmt.bindLong(8, timestampConverter.toLong(creationTime));
        }
        NotificationType flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(9, flagConverter.toStorageString(flag));
        }
        String targetCids = entity.getTargetCids();
        if (targetCids != null) {
            stmt.bindString(10, targetCids);
        }
        MessageScope target = entity.getTarget();
        if (target != null) {
            stmt.bindString(11, targetConverter.toStorageString(target));
        }
        String syncMid = entity.getSyncMid();
        if (syncMid != null) {
            stmt.bindString(12, syncMid);
        }
        Integer forward = entity.getForward();
        if (forward != null) {
            // forward is an Integer but is bound as a long, since SQLite INTEGER columns take
            // 64-bit values.
            stmt.bindLong(13, forward);
        }
        ValidityState status = entity.getStatus();
        if (status != null) {
            stmt.bindString(14, statusConverter.toStorageString(status));
        }
        Timestamp recordUpdateTime = entity.getRecordUpdateTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(15, timestampConverter.toLong(recordUpdateTime));
        }
        Long recordExpires = entity.getRecordExpires();
        if (recordExpires != null) {
            stmt.bindLong(16, recordExpires);
        }
    }

    @Override
    public Long c(Cursor cursor, int offset) {
        // Reads only the key column, at the given offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SpaceMessage d(Cursor cursor, int offset) {
        // Builds the entity from sixteen consecutive columns starting at offset, turning each NULL
        // into null, e.g. with offset 3 the mid comes from column 4 and recordExpires from column
        // 18. The constructor arguments must stay in this order.
        return new SpaceMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // cid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nick
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : contentTypeConverter.fromStorageString(MessageType.class, cursor.getString(offset + 6)), // contentType
            cursor.isNull(offset + 7) ? null : timestampConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 7)), // creationTime
            cursor.isNull(offset + 8) ? null : flagConverter.fromStorageString(NotificationType.class, cursor.getString(offset + 8)), // flag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // targetCids
            cursor.isNull(offset + 10) ? null : targetConverter.fromStorageString(MessageScope.class, cursor.getString(offset + 10)), // target
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // syncMid
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // forward
            cursor.isNull(offset + 13) ? null : statusConverter.fromStorageString(ValidityState.class, cursor.getString(offset + 13)), // status
            cursor.isNull(offset + 14) ? null : timestampConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 14)), // recordUpdateTime
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // recordExpires
        );
    }

    @Override
    protected Long a(SpaceMessage entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's id, so the in-memory
        // object carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long a(SpaceMessage entity) {
        // A null entity gives null instead of failing, and so does an entity not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean a() {
        return true;
    }
}
