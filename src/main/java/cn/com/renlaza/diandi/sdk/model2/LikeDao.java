/*
 * Maps Like entities to and from the LIKE table of a SQLCipher database. The static createTable
 * and dropTable methods manage the schema and an index. The untyped overrides cast to Like and
 * hand off to the typed bind, read and key methods. Two TimestampConverter fields turn likeTime
 * and recordUpdateTime into longs for storage and back. Properties ordinals, the CREATE TABLE
 * order, the bind indexes and the cursor offsets must stay in step.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import de.greenrobot.dao.internal.DaoConfig;
import app.converter.TimestampConverter;
import dao.AbstractDao;
import dao.Property;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "LIKE".
*/
public class LikeDao extends AbstractDao {

    public static final String TABLENAME = "LIKE";

    /**
     * Properties of entity Like.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in CREATE TABLE and its cursor offset, and
         * bindValues binds it at ordinal plus one.
         */
        public final static Property likeId = new Property(0, Long.class, "likeId", true, "LIKE_ID");
        /**
         * Declared Long since the column stores likeTimeConverter's long, while the entity field
         * is a Timestamp.
         */
        public final static Property likeTime = new Property(1, Long.class, "likeTime", false, "LIKE_TIME");
        public final static Property mid = new Property(2, Long.class, "mid", false, "MID");
        public final static Property cid = new Property(3, Long.class, "cid", false, "CID");
        public final static Property uid = new Property(4, Long.class, "uid", false, "UID");
        public final static Property userNick = new Property(5, String.class, "userNick", false, "USER_NICK");
        public final static Property recordUpdateTime = new Property(6, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
    public final static Property recordExpires = new Property(7, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }

    private final TimestampConverter likeTimeConverter = new TimestampConverter();
    private final TimestampConverter recordUpdateTimeConverter = new TimestampConverter();

    /** Delegates to the typed variant. */
    @Override
    public Object getKey(Object entity) {
        // A non-null argument that is not a Like makes the cast throw ClassCastException; a null
        // reaches getKey and yields null.
        return getKey((Like) entity);
    }

    /** Delegates to the typed variant. */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Like) entity, rowId);
    }

    /** Delegates to the typed variant. */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Like) entity);
    }

    /** Delegates to the typed variant. */
    @Override
    public Object loadKey(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /** Delegates to the typed variant. */
    @Override
    public Object loadEntity(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public LikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LIKE_ID is an INTEGER PRIMARY KEY, so it aliases the rowid and SQLite assigns it when
        // left unbound on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE\" (" + //
                "\"LIKE_ID\" INTEGER PRIMARY KEY ," + // 0: likeId
                "\"LIKE_TIME\" INTEGER," + // 1: likeTime
                "\"MID\" INTEGER," + // 2: mid
                "\"CID\" INTEGER," + // 3: cid
                "\"UID\" INTEGER," + // 4: uid
                "\"USER_NICK\" TEXT," + // 5: userNick
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 6: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 7: recordExpires
        // Composite index on MID then CID; the shared constraint prefix makes it IF NOT EXISTS too
        // when ifNotExists is true.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LIKE_MID_CID ON LIKE" +
                " (\"MID\",\"CID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Like entity) {
        // Null fields are skipped, so clearing first makes them NULL instead of leaving the
        // previous entity's bound value.
        stmt.clearBindings();
 
        Long likeId = entity.getLikeId();
        if (likeId != null) {
            stmt.bindLong(1, likeId);
        }
 
        java.sql.Timestamp likeTime = entity.getLikeTime();
        if (likeTime != null) {
            // likeTime has ordinal 1 and binds at index 2, as a long made by likeTimeConverter.
            stmt.bindLong(2, likeTimeConverter.toLong(likeTime));
        }
 
        Long mid = entity.getMid();
        if (mid != null) {
            stmt.bindLong(3, mid);
        }
 
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(4, cid);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(5, uid);
        }
 
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(6, userNick);
        }
 
        java.sql.Timestamp recordUpdateTime = entity.getRecordUpdateTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(7, recordUpdateTimeConverter.toLong(recordUpdateTime));
        }
 
        Long recordExpires = entity.getRecordExpires();
        if (recordExpires != null) {
            stmt.bindLong(8, recordExpires);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; offset 4 reads the key from
        // column 4, and a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Like readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, which matches column order; each column is tested
        // for NULL first, and the two timestamp columns are rebuilt from their stored long by
        // their converter.
        Like entity = new Like( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // likeId
            cursor.isNull(offset + 1) ? null : likeTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 1)), // likeTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // cid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // uid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userNick
            cursor.isNull(offset + 6) ? null : recordUpdateTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 6)), // recordUpdateTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // recordExpires
        );
        return entity;
    }
    
    protected Long updateKeyAfterInsert(Like entity, long rowId) {
        // Receives the inserted row's rowid, which is also LIKE_ID, and stores it as the key:
        // rowId 15 sets likeId to 15 and returns 15.
        entity.setLikeId(rowId);
        return rowId;
    }
    
    public Long getKey(Like entity) {
        // A null entity or an unset likeId both yield null.
        return entity != null ? entity.getLikeId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that stored Like rows may be updated.
        return true;
    }
}
