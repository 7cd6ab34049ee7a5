/*
 * Maps Auth objects to rows of the table AUTH in an SQLCipher database, using greenDAO's Property
 * and DaoConfig types. createTable and dropTable manage the schema. bindValues writes an entity's
 * seven fields into a statement, readEntity and readKey read them back from a cursor at a given
 * column offset, and updateKeyAfterInsert copies the new row id into the entity. The Properties
 * ordinals, the column order in createTable, the bind indexes and the cursor offsets must stay in
 * step: property n is column n, bind index n+1 and cursor offset + n. The overrides named a, c and
 * d cast and forward to these methods.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import java.sql.Timestamp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import app.converter.TimestampConverter;
import de.greenrobot.dao.Property;

/**
 * DAO for table "AUTH".
*/
public class AuthDao extends do_.a_2 {

    public static final String TABLENAME = "AUTH";

    /**
     * Properties of entity Auth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks uid as the primary key. loginTime and recordUpdateTime are
         * declared Long because they are stored as INTEGER through the converters, and the two
         * record properties use underscore-prefixed names and columns.
         */
        public final static Property uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property device = new Property(2, String.class, "device", false, "DEVICE");
        public final static Property loginTime = new Property(3, Long.class, "loginTime", false, "LOGIN_TIME");
        public final static Property expires = new Property(4, Long.class, "expires", false, "EXPIRES");
        public final static Property recordUpdateTime = new Property(5, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        public final static Property recordExpires = new Property(6, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }

    /**
     * Separate converter instances turn the two Timestamp fields into longs on write (toLong) and
     * back on read (toTimestamp).
     */
    private final TimestampConverter loginTimeConverter = new TimestampConverter();
    private final TimestampConverter updateTimeConverter = new TimestampConverter();

    public AuthDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "AUTH", so running
        // it against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID INTEGER PRIMARY KEY makes UID the SQLite rowid, so an insert with no uid gets one
        // assigned. TOKEN is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"AUTH\" (" +
                "\"UID\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"TOKEN\" TEXT NOT NULL ," + // 1: token
                "\"DEVICE\" TEXT," + // 2: device
                "\"LOGIN_TIME\" INTEGER," + // 3: loginTime
                "\"EXPIRES\" INTEGER," + // 4: expires
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 5: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 6: recordExpires
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTH\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Auth entity) {
        // Null fields are skipped, not bound, so clearing first ensures that on a reused statement
        // they become NULL rather than keeping the previous entity's values.
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
        // Token is bound without a null check. Its column is NOT NULL, so an Auth needs a token to
        // be stored.
        stmt.bindString(2, entity.getToken());
 
        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(3, device);
        }
 
        Timestamp loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindLong(4, loginTimeConverter.toLong(loginTime));
        }
 
        Long expires = entity.getExpires();
        if (expires != null) {
            stmt.bindLong(5, expires);
        }
 
        Timestamp recordUpdateTime = entity.getRecordUpdateTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(6, updateTimeConverter.toLong(recordUpdateTime));
        }
 
        Long recordExpires = entity.getRecordExpires();
        if (recordExpires != null) {
            stmt.bindLong(7, recordExpires);
        }
    }

    /** @inheritdoc */
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Auth) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Auth readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which equals the property ordinals. Token is
        // read without an isNull check because its column is NOT NULL, and timestamps go back
        // through the same converter that wrote them.
        Auth entity = new Auth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // device
            cursor.isNull(offset + 3) ? null : loginTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 3)), // loginTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // expires
            cursor.isNull(offset + 5) ? null : updateTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 5)), // recordUpdateTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // recordExpires
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    protected Long updateKeyAfterInsert(Auth entity, long rowId) {
        // Because UID aliases the rowid, the rowId from the insert is the row's uid. It is written
        // back so the entity now holds its key.
        entity.setUid(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((Auth) entity, rowId);
    }
    
    public Long getKey(Auth entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Object a(Object entity) {
        return getKey((Auth) entity);
    }

    /** @inheritdoc */
    @Override    
    protected boolean a() {
        return true;
    }
    
}
