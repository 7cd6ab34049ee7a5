/*
 * Maps Emoji entities to and from the EMOJI table of a SQLCipher database. The static createTable
 * and dropTable methods manage the schema. The untyped overrides cast to Emoji and hand off to the
 * typed bindValues, readEntity, readKey, updateKeyAfterInsert and getKey. Writing binds entity
 * fields to a statement and reading rebuilds an Emoji from a cursor row, so both depend on the
 * column order fixed by the Properties ordinals and CREATE TABLE.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import java.sql.Timestamp;

import de.greenrobot.dao.internal.DaoConfig;
import app.converter.TimestampConverter;
import dao.AbstractDao;
import dao.Property;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "EMOJI".
*/
public class EmojiDao extends AbstractDao {

    public static final String TABLENAME = "EMOJI";

    /**
     * Properties of entity Emoji.
     */
    public static class Properties {
        /**
         * The key has field name id, column _id and ordinal 0. Ordinals equal the CREATE TABLE
         * column order and cursor offsets, and bind indexes are ordinal plus one.
         */
        public final static Property rowId = new Property(0, Long.class, "id", true, "_id");
        public final static Property collectionId = new Property(1, Integer.class, "collectionId", false, "COLLECTION_ID");
        public final static Property collection = new Property(2, String.class, "collection", false, "COLLECTION");
        public final static Property collectionLogo = new Property(3, String.class, "collectionLogo", false, "COLLECTION_LOGO");
        public final static Property emojiId = new Property(4, Integer.class, "emojiId", false, "EMOJI_ID");
        public final static Property url = new Property(5, String.class, "url", false, "URL");
        public final static Property localUrl = new Property(6, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property alt = new Property(7, String.class, "alt", false, "ALT");
        /**
         * The Boolean is kept in an INTEGER column as 1 or 0.
         */
        public final static Property animated = new Property(8, Boolean.class, "animated", false, "ANIMATED");
        /**
         * Declared Long because the column stores the converter's long, while Emoji holds a
         * Timestamp.
         */
        public final static Property recordUpdateTime = new Property(9, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");
    public final static Property recordExpires = new Property(10, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }

    private final TimestampConverter recordUpdateTimeConverter = new TimestampConverter();

    /** Delegates to the typed variant. */
    @Override
    public Object getKey(Object entity) {
        // A non-null argument that is not an Emoji makes the cast throw ClassCastException; a null
        // reaches getKey and yields null.
        return getKey((Emoji) entity);
    }

    /** Delegates to the typed variant. */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Emoji) entity, rowId);
    }

    /** Delegates to the typed variant. */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Emoji) entity);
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

    public EmojiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing EMOJI table is left as it is; unlike the COMMENT and
        // LIKE tables, no index is created here.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns it when left
        // unbound on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COLLECTION_ID\" INTEGER," + // 1: collectionId
                "\"COLLECTION\" TEXT," + // 2: collection
                "\"COLLECTION_LOGO\" TEXT," + // 3: collectionLogo
                "\"EMOJI_ID\" INTEGER," + // 4: emojiId
                "\"URL\" TEXT," + // 5: url
                "\"LOCAL_URL\" TEXT," + // 6: localUrl
                "\"ALT\" TEXT," + // 7: alt
                "\"ANIMATED\" INTEGER," + // 8: animated
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 9: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 10: recordExpires
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOJI\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Emoji entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping the previous entity's value at that index.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        Integer collectionId = entity.getCollectionId();
        if (collectionId != null) {
            // Integer values are widened to long for bindLong; collectionId has ordinal 1 and so
            // binds at index 2.
            stmt.bindLong(2, collectionId);
        }
 
        String collection = entity.getCollection();
        if (collection != null) {
            stmt.bindString(3, collection);
        }
 
        String collectionLogo = entity.getCollectionLogo();
        if (collectionLogo != null) {
            stmt.bindString(4, collectionLogo);
        }
 
        Integer emojiId = entity.getEmojiId();
        if (emojiId != null) {
            stmt.bindLong(5, emojiId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(7, localUrl);
        }
 
        String alt = entity.getAlt();
        if (alt != null) {
            stmt.bindString(8, alt);
        }
 
        Boolean animated = entity.getAnimated();
        if (animated != null) {
            // true binds 1 and false binds 0; a null animated leaves the column NULL.
            stmt.bindLong(9, animated ? 1L : 0L);
        }
 
        Timestamp recordUpdateTime = entity.getRecordUpdateTime();
        if (recordUpdateTime != null) {
            stmt.bindLong(10, recordUpdateTimeConverter.toLong(recordUpdateTime));
        }
 
        Long recordExpires = entity.getRecordExpires();
        if (recordExpires != null) {
            stmt.bindLong(11, recordExpires);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; offset 2 reads the key from
        // column 2, and a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Emoji readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order, which matches column order; the two Integer columns
        // are read with getInt, and animated comes back true for any nonzero value, so a stored 1
        // gives true and 0 gives false.
        Emoji entity = new Emoji( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // collectionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // collection
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // collectionLogo
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // emojiId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // alt
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // animated
            cursor.isNull(offset + 9) ? null : recordUpdateTimeConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 9)), // recordUpdateTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // recordExpires
        );
        return entity;
    }
    
    protected Long updateKeyAfterInsert(Emoji entity, long rowId) {
        // Writes the insert's rowid into the entity: rowId 7 makes getRowId return 7, and 7 is
        // also returned.
        entity.setRowId(rowId);
        return rowId;
    }
    
    public Long getKey(Emoji entity) {
        // A null entity or an unset rowId both yield null.
        return entity != null ? entity.getRowId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that stored Emoji rows may be updated.
        return true;
    }
}
