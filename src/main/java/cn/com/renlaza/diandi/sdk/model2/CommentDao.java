/*
 * Maps Comment entities to and from the COMMENT table of a SQLCipher database. The static
 * createTable and dropTable methods manage the schema. The untyped overrides cast to Comment and
 * hand off to the typed bindValues, readEntity, readKey, updateKeyAfterInsert and getKey. Writing
 * and reading both depend on one column order, so the Properties ordinals, the CREATE TABLE column
 * list, the bind indexes and the cursor offsets must stay in step.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import de.greenrobot.dao.internal.DaoConfig;
import app.converter.TimestampConverter;
import dao.AbstractDao;
import dao.Property;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class CommentDao extends AbstractDao {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in CREATE TABLE and its cursor offset from the
         * row start, while bindValues binds it at ordinal plus one; ordinal 0 is the primary key.
         */
        public final static Property commentId = new Property(0, Long.class, "commentId", true, "COMMENT_ID");
        public final static Property comment = new Property(1, String.class, "comment", false, "COMMENT");
        /**
         * Declared as Long because the column holds the long made by commentTimeConverter, even
         * though Comment carries a java.sql.Timestamp.
         */
        public final static Property commentTime = new Property(2, Long.class, "commentTime", false, "COMMENT_TIME");
        public final static Property mid = new Property(3, Long.class, "mid", false, "MID");
        public final static Property cid = new Property(4, Long.class, "cid", false, "CID");
        public final static Property uid = new Property(5, Long.class, "uid", false, "UID");
        public final static Property userNick = new Property(6, String.class, "userNick", false, "USER_NICK");
        public final static Property commentTo = new Property(7, Long.class, "commentTo", false, "COMMENT_TO");
        public final static Property commentToUid = new Property(8, Long.class, "commentToUid", false, "COMMENT_TO_UID");
        public final static Property commentToUserNick = new Property(9, String.class, "commentToUserNick", false, "COMMENT_TO_USER_NICK");
        public final static Property recordUpdateTime = new Property(10, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
        public final static Property recordExpires = new Property(11, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    };

    /**
     * Each timestamp column has its own converter instance: bindValues calls toLong on it and
     * readEntity calls toTimestamp on the same instance.
     */
    private final TimestampConverter commentTimeConverter = new TimestampConverter();
    private final TimestampConverter recordUpdateTimeConverter = new TimestampConverter();

    /** Delegates to the typed variant. */
    @Override
    public Object getKey(Object entity) {
        // A non-null argument that is not a Comment makes the cast throw ClassCastException; a
        // null passes through to getKey, which returns null.
        return getKey((Comment) entity);
    }

    /** Delegates to the typed variant. */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Comment) entity, rowId);
    }

    /** Delegates to the typed variant. */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Comment) entity);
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

    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to the index statement below, so with ifNotExists true an
        // existing table and index are both left as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMMENT_ID is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so an insert with
        // it unbound lets the database assign the key.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" + //
                "\"COMMENT_ID\" INTEGER PRIMARY KEY ," + // 0: commentId
                "\"COMMENT\" TEXT," + // 1: comment
                "\"COMMENT_TIME\" INTEGER," + // 2: commentTime
                "\"MID\" INTEGER," + // 3: mid
                "\"CID\" INTEGER," + // 4: cid
                "\"UID\" INTEGER," + // 5: uid
                "\"USER_NICK\" TEXT," + // 6: userNick
                "\"COMMENT_TO\" INTEGER," + // 7: commentTo
                "\"COMMENT_TO_UID\" INTEGER," + // 8: commentToUid
                "\"COMMENT_TO_USER_NICK\" TEXT," + // 9: commentToUserNick
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 10: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 11: recordExpires
        // Composite index on MID then CID, so queries filtering on MID alone, or on MID and CID
        // together, can use it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMMENT_MID_CID ON COMMENT" +
                " (\"MID\",\"CID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // Clearing first is needed because null fields are skipped rather than bound; without it
        // the statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
 
        Long commentId = entity.getCommentId();
        if (commentId != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: commentId at ordinal 0
            // binds at 1, and recordExpires at ordinal 11 binds at 12.
            stmt.bindLong(1, commentId);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(2, comment);
        }
 
        java.sql.Timestamp commentTime = entity.getCommentTime();
        if (commentTime != null) {
            stmt.bindLong(3, commentTimeConverter.toLong(commentTime));
        }
 
        Long mid = entity.getMid();
        if (mid != null) {
            stmt.bindLong(4, mid);
        }
 
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(5, cid);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(6, uid);
        }
 
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(7, userNick);
        }
 
        Long commentTo = entity.getCommentTo();
        if (commentTo != null) {
            stmt.bindLong(8, commentTo);
        }
 
        Long commentToUid = entity.getCommentToUid();
        if (commentToUid != null) {
            stmt.bindLong(9, commentToUid);
        }
 
        String commentToUserNick = entity.getCommentToUserNick();
        if (commentToUserNick != null) {
            stmt.bindString(10, commentToUserNick);
        }
 
        // Columns 11 and 12 take their values from the entity's getExtraTime and getExtraId.
        java.sql.Timestamp recordUpdateTime = entity.getExtraTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(11, recordUpdateTimeConverter.toLong(recordUpdateTime));
        }
 
        Long recordExpires = entity.getExtraId();
        if (recordExpires != null) {
            stmt.bindLong(12, recordExpires);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 3 the key is
        // read from column 3, and a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Comment readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches column order; each
        // column is tested with isNull first so a NULL becomes a null field, and the two timestamp
        // columns are rebuilt from their stored long by the matching converter.
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // commentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comment
            cursor.isNull(offset + 2) ? null : commentTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 2)), // commentTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // mid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // cid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // uid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userNick
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // commentTo
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // commentToUid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // commentToUserNick
            cursor.isNull(offset + 10) ? null : recordUpdateTimeConverter.toTimestamp(java.sql.Timestamp.class, cursor.getLong(offset + 10)), // recordUpdateTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // recordExpires
        );
        return entity;
    }
    
    protected Long updateKeyAfterInsert(Comment entity, long rowId) {
        // Receives the rowid of the inserted row and, since COMMENT_ID aliases the rowid, writes
        // it back as the key: rowId 42 sets commentId to 42 and returns 42.
        entity.setCommentId(rowId);
        return rowId;
    }
    
    public Long getKey(Comment entity) {
        // A null entity yields null instead of throwing, and so does an entity whose commentId is
        // unset.
        return entity != null ? entity.getCommentId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that stored Comment rows may be updated.
        return true;
    }
}
