/*
 * Maps Message objects to rows of the SQLCipher table MESSAGE in the greenDAO style. Column
 * positions must agree in four places that change together: the Properties ordinals, the
 * createTable column list, the 1-based bind indexes in bindValues (ordinal plus one) and the
 * readEntity cursor offsets, which feed Message's 19-argument constructor in the same order.
 * Per-column converters store enums as text and timestamps as integers, and readEntity reverses
 * each conversion. The single-letter overrides cast their Object argument to Message and delegate
 * to the typed methods below; a new row id is written back into recordId.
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
 *  DAO for table "MESSAGE".
*/
public class MessageDao extends do_.a_2
{

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties
    {
        /**
         * Each Property takes an ordinal, Java type, property name, primary-key flag and column
         * name. Only Id is the key, and its property name is id although the entity field is
         * recordId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, Long.class, "mid", false, "MID");
        public final static Property Cid = new Property(2, Long.class, "cid", false, "CID");
        public final static Property Uid = new Property(3, Long.class, "uid", false, "UID");
        public final static Property Tid = new Property(4, Long.class, "tid", false, "TID");
        public final static Property TidOnScreen = new Property(5, Long.class, "tidOnScreen", false, "TID_ON_SCREEN");
        public final static Property Nick = new Property(6, String.class, "nick", false, "NICK");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        /**
         * Enum and timestamp properties are declared with their stored column type, String or
         * Long, rather than the entity's field type.
         */
        public final static Property ContentType = new Property(8, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property CreationTime = new Property(9, Long.class, "creationTime", false, "CREATION_TIME");
        public final static Property Flag = new Property(10, String.class, "flag", false, "FLAG");
        public final static Property TargetCids = new Property(11, String.class, "targetCids", false, "TARGET_CIDS");
        public final static Property Target = new Property(12, String.class, "target", false, "TARGET");
        public final static Property SyncMid = new Property(13, String.class, "syncMid", false, "SYNC_MID");
        public final static Property Forward = new Property(14, Integer.class, "forward", false, "FORWARD");
        public final static Property Status = new Property(15, String.class, "status", false, "STATUS");
        public final static Property LocalStatus = new Property(16, String.class, "localStatus", false, "LOCAL_STATUS");
        /**
         * These property names carry a leading underscore and differ from the entity fields
         * recordUpdateTime and recordExpires.
         */
        public final static Property RecordUpdateTime = new Property(17, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        public final static Property RecordExpires = new Property(18, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }


    /**
     * There is one converter per converted column, so status and localStatus get separate
     * instances of the same converter type, as do the two timestamp columns.
     */
    private final EnumConverter<MessageType> contentTypeConverter = new EnumConverter<>();
    private final TimestampConverter timestampConverter = new TimestampConverter();
    private final EnumConverter<NotificationType> flagConverter = new EnumConverter<>();
    private final EnumConverter<MessageScope> targetConverter = new EnumConverter<>();
    private final EnumConverter<ValidityState> statusConverter = new EnumConverter<>();
    private final EnumConverter<ValidityState> localStatusConverter = new EnumConverter<>();
    private final TimestampConverter recordTimeConverter = new TimestampConverter();

    /**
     * Returns the entity's recordId; an argument that is not a Message throws ClassCastException.
     */
    @Override
    public Object a(Object entity)
    {
        return getKey((Message) entity);
    }

    /**
     * Stores rowId as the entity's recordId and returns it as a Long.
     */
    @Override
    protected Object a(Object entity, long rowId)
    {
        return updateKeyAfterInsert((Message) entity, rowId);
    }

    /**
     * Fills the statement for one entity through bindValues.
     */
    @Override
    protected void a(SQLiteStatement stmt, Object entity)
    {
        bindValues(stmt, (Message) entity);
    }

    /**
     * Reads only the _id column at the given offset.
     */
    @Override
    public Object c(Cursor cursor, int offset)
    {
        return readKey(cursor, offset);
    }

    /**
     * Builds a full Message from the row that starts at the given offset.
     */
    @Override
    public Object d(Cursor cursor, int offset)
    {
        return readEntity(cursor, offset);
    }

    public MessageDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // The same prefix applies to both the table and the index. With true, each statement does
        // nothing when its object already exists; with false, execSQL throws on an existing table
        // or index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as an alias for the rowid, so an insert
        // with _id unbound gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"MID\" INTEGER," + // 1: mid
                "\"CID\" INTEGER," + // 2: cid
                "\"UID\" INTEGER," + // 3: uid
                "\"TID\" INTEGER," + // 4: tid
                "\"TID_ON_SCREEN\" INTEGER," + // 5: tidOnScreen
                "\"NICK\" TEXT," + // 6: nick
                "\"CONTENT\" TEXT," + // 7: content
                "\"CONTENT_TYPE\" TEXT," + // 8: contentType
                "\"CREATION_TIME\" INTEGER," + // 9: creationTime
                "\"FLAG\" TEXT," + // 10: flag
                "\"TARGET_CIDS\" TEXT," + // 11: targetCids
                "\"TARGET\" TEXT," + // 12: target
                "\"SYNC_MID\" TEXT," + // 13: syncMid
                "\"FORWARD\" INTEGER," + // 14: forward
                "\"STATUS\" TEXT," + // 15: status
                "\"LOCAL_STATUS\" TEXT," + // 16: localStatus
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 17: _recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 18: _recordExpires

        // No two rows may share MID, CID and TID_ON_SCREEN. SQLite treats NULLs as distinct in a
        // unique index, so rows with any of these three null never conflict. A replace that hits
        // an existing triple removes the old row first.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MESSAGE_MID_CID_TID_ON_SCREEN ON MESSAGE" + //
                " (\"MID\",\"CID\",\"TID_ON_SCREEN\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Message entity)
    {
        // Clears any earlier values so that a field that is null here is not filled from a
        // previous bind. Each null field below is then left unbound and stored as SQL NULL.
        stmt.clearBindings();

        // A null recordId leaves _id unbound, so an insert gets a new rowid; a set recordId
        // addresses that existing row.
        Long recordId = entity.getRecordId();
        if (recordId != null)
        {
            stmt.bindLong(1, recordId);
        }

        Long mid = entity.getMid();
        if (mid != null)
        {
            stmt.bindLong(2, mid);
        }

        Long cid = entity.getCid();
        if (cid != null)
        {
            stmt.bindLong(3, cid);
        }

        Long uid = entity.getUid();
        if (uid != null)
        {
            stmt.bindLong(4, uid);
        }

        Long tid = entity.getTid();
        if (tid != null)
        {
            stmt.bindLong(5, tid);
        }

        Long tidOnScreen = entity.getTidOnScreen();
        if (tidOnScreen != null)
        {
            stmt.bindLong(6, tidOnScreen);
        }

        String nick = entity.getNick();
        if (nick != null)
        {
            stmt.bindString(7, nick);
        }

        String content = entity.getContent();
        if (content != null)
        {
            stmt.bindString(8, content);
        }

        MessageType contentType = entity.getContentType();
        if (contentType != null)
        {
            // The converter's storage string is what readEntity later passes to fromStorageString
            // with MessageType.class.
            stmt.bindString(9, this.contentTypeConverter.toStorageString(contentType));
        }

        Timestamp creationTime = entity.getCreationTime();
        if (creationTime != null)
        {
            // The timestamp is stored as the converter's long, and readEntity converts it back
            // with toTimestamp.
            stmt.bindLong(10, this.timestampConverter.toLong(creationTime));
        }

        NotificationType flag = entity.getFlag();
        if (flag != null)
        {
            stmt.bindString(11, this.flagConverter.toStorageString(flag));
        }

        String targetCids = entity.getTargetCids();
        if (targetCids != null)
        {
            stmt.bindString(12, targetCids);
        }

        MessageScope target = entity.getTarget();
        if (target != null)
        {
            stmt.bindString(13, this.targetConverter.toStorageString(target));
        }

        String syncMid = entity.getSyncMid();
        if (syncMid != null)
        {
            stmt.bindString(14, syncMid);
        }

        Integer forward = entity.getForward();
        if (forward != null)
        {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(15, forward);
        }

        ValidityState status = entity.getStatus();
        if (status != null)
        {
            stmt.bindString(16, this.statusConverter.toStorageString(status));
        }

        ValidityState localStatus = entity.getLocalStatus();
        if (localStatus != null)
        {
            stmt.bindString(17, this.localStatusConverter.toStorageString(localStatus));
        }

        // Both values are written as the entity holds them; this method does not stamp the current
        // time or compute an expiry.
        Timestamp recordUpdateTime = entity.getUpdateTime();
        if (recordUpdateTime != null)
        {
            stmt.bindLong(18, this.recordTimeConverter.toLong(recordUpdateTime));
        }

        Long recordExpires = entity.getExpireTime();
        if (recordExpires != null)
        {
            stmt.bindLong(19, recordExpires);
        }
    }

    public Long readKey(Cursor cursor, int offset)
    {
        // offset is the cursor index of this entity's first column, and _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Message readEntity(Cursor cursor, int offset)
    {
        // Arguments follow the 19-argument constructor order. A NULL column becomes a null field,
        // so a row with NULL STATUS loads with status null rather than Valid.
        Message entity = new Message( //
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
        cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // mid
        cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // cid
        cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // uid
        cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // tid
        cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // tidOnScreen
        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nick
        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
        cursor.isNull(offset + 8) ? null : this.contentTypeConverter.fromStorageString(MessageType.class, cursor.getString(offset + 8)), // contentType
        cursor.isNull(offset + 9) ? null : this.timestampConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 9)), // creationTime
        cursor.isNull(offset + 10) ? null : this.flagConverter.fromStorageString(NotificationType.class, cursor.getString(offset + 10)), // flag
        cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // targetCids
        cursor.isNull(offset + 12) ? null : this.targetConverter.fromStorageString(MessageScope.class, cursor.getString(offset + 12)), // target
        cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // syncMid
        cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // forward
        cursor.isNull(offset + 15) ? null : this.statusConverter.fromStorageString(ValidityState.class, cursor.getString(offset + 15)), // status
        cursor.isNull(offset + 16) ? null : this.localStatusConverter.fromStorageString(ValidityState.class, cursor.getString(offset + 16)), // localStatus
        cursor.isNull(offset + 17) ? null : this.recordTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 17)), // recordUpdateTime
        cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // recordExpires
        );
        return entity;
    }

    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Keeping the id on the entity lets later updates and replaces address this same row.
        entity.setRecordId(rowId);
        return rowId;
    }

    public Long getKey(Message entity) {
        // A null entity yields null instead of throwing.
        return entity != null ? entity.getRecordId() : null;
    }

    @Override
    protected boolean a() {
        return true;
    }
}
