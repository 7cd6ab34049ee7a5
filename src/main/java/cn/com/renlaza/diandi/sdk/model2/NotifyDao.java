/*
 * Maps Notify entities to the NOTIFY table. It creates and drops the table and binds an entity's
 * fields into an insert or update statement. It also rebuilds entities from cursor rows and writes
 * the generated row id back as syncId. The Properties ordinals, the column order in createTable,
 * the 1-based bind indexes and the cursor offsets in the read methods all follow one column order,
 * so changing any one of them means changing all of them together.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import app.converter.EnumConverter;
import app.converter.TimestampConverter;
import app.model.ApiEndpoint;

import java.sql.Timestamp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

/** 
 * DAO for table NOTIFY.
 */
public class NotifyDao extends do_.a_2<Notify, Long> {

    public static final String TABLENAME = "NOTIFY";

    /**
     * Properties of entity Notify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its column ordinal, its Java type, its property name, whether it is
         * the primary key and its column name; syncId is the only key, and ordinal 0 is bind index
         * 1 and cursor offset +0.
         */
        public final static Property syncId = new Property(0, Long.class, "syncId", true, "SYNC_ID");
        public final static Property operator = new Property(1, Long.class, "operator", false, "OPERATOR");
        public final static Property operationStr = new Property(2, String.class, "operationStr", false, "OPERATION_STR");
        public final static Property subscriber = new Property(3, Long.class, "subscriber", false, "SUBSCRIBER");
        public final static Property type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property isAck = new Property(5, Boolean.class, "isAck", false, "IS_ACK");
        public final static Property isRead = new Property(6, Boolean.class, "isRead", false, "IS_READ");
        public final static Property isDone = new Property(7, Boolean.class, "isDone", false, "IS_DONE");
        /**
         * Typed Long because the column holds the converted number, while the entity exposes this
         * value as a Timestamp.
         */
        public final static Property recordUpdateTime = new Property(8, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        public final static Property recordExpires = new Property(9, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    };

    /**
     * Stores an ApiEndpoint as text in the TYPE column and turns that text back into the enum on
     * read.
     */
    private final EnumConverter<ApiEndpoint> typeConverter = new EnumConverter<ApiEndpoint>();
    private final TimestampConverter recordUpdateTimeConverter = new TimestampConverter();


    public NotifyDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so a second create on an existing table fails rather
        // than being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SYNC_ID is an INTEGER PRIMARY KEY, so inserting a row with a NULL key lets SQLite pick
        // the row id. The TYPE index also uses the IF NOT EXISTS prefix.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFY\" (" + //
                "\"SYNC_ID\" INTEGER PRIMARY KEY ," + // 0: syncId
                "\"OPERATOR\" INTEGER," + // 1: operator
                "\"OPERATION_STR\" TEXT," + // 2: operationStr
                "\"SUBSCRIBER\" INTEGER," + // 3: subscriber
                "\"TYPE\" TEXT," + // 4: type
                "\"IS_ACK\" INTEGER," + // 5: isAck
                "\"IS_READ\" INTEGER," + // 6: isRead
                "\"IS_DONE\" INTEGER," + // 7: isDone
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 8: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 9: recordExpires
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_NOTIFY_TYPE ON NOTIFY (\"TYPE\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void a(SQLiteStatement stmt, Notify entity) {
        // The statement is reused for many entities, and a null field skips its bind; clearing
        // first makes that parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind index is the Property ordinal plus one; a null syncId stays NULL, so the database
        // assigns the key on insert.
        Long syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindLong(1, syncId);
        }
 
        Long operator = entity.getOperator();
        if (operator != null) {
            stmt.bindLong(2, operator);
        }
 
        // The OPERATION_STR column is filled from getOperationName.
        String operationStr = entity.getOperationName();
        if (operationStr != null) {
            stmt.bindString(3, operationStr);
        }
 
        Long subscriber = entity.getSubscriber();
        if (subscriber != null) {
            stmt.bindLong(4, subscriber);
        }
 
        ApiEndpoint type = entity.getType();
        if (type != null) {
            stmt.bindString(5, typeConverter.toStorageString(type));
        }
 
        Boolean isAck = entity.getIsAck();
        if (isAck != null) {
            // Booleans are stored as 1 or 0, and a null Boolean is stored as NULL, so there are
            // three states.
            stmt.bindLong(6, isAck ? 1L: 0L);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(7, isRead ? 1L: 0L);
        }
 
        Boolean isDone = entity.getIsDone();
        if (isDone != null) {
            stmt.bindLong(8, isDone ? 1L: 0L);
        }
 
        Timestamp updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // The update time is turned into a long by the converter and read back in d through
            // the same converter.
            stmt.bindLong(9, recordUpdateTimeConverter.toLong(updateTime));
        }
 
        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(10, expireTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long c(Cursor cursor, int offset) {
        // Reads only the key; offset lets the row's columns start partway into a wider cursor, and
        // a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notify d(Cursor cursor, int offset) {
        // Arguments are given in column order to the Notify constructor; any non-zero integer
        // reads as true, so a stored 2 also counts as set.
        Notify entity = new Notify( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // syncId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // operator
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // operationStr
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // subscriber
            cursor.isNull(offset + 4) ? null : typeConverter.fromStorageString(ApiEndpoint.class, cursor.getString(offset + 4)), // type
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isAck
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRead
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isDone
            cursor.isNull(offset + 8) ? null : recordUpdateTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 8)), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // expireTime
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long a(Notify entity, long rowId) {
        // Called with the id SQLite produced on insert, so an entity inserted with a null syncId
        // now carries its key.
        entity.setSyncId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long a(Notify entity) {
        // Gives null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getSyncId();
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
