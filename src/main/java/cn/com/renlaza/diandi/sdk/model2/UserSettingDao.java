/*
 * Maps UserSetting objects to the USER_SETTING table. It creates and drops the table, binds an
 * entity's sixteen fields to statement slots 1 to 16, and builds entities from cursor columns
 * offset to offset+15. The short-named overrides only cast and forward to getKey,
 * updateKeyAfterInsert, bindValues, readKey and readEntity. Booleans are stored as 1 or 0, the
 * update time as a long through TimestampConverter, and null fields as SQL NULL. Properties
 * describes the same sixteen columns with their indexes for building queries.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import java.sql.Timestamp;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

public class UserSettingDao extends do_.a_2 {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_SETTING";

    /**
     * One converter per DAO instance, used by bindValues to write the update time and by
     * readEntity to read it.
     */
    private final app.converter.TimestampConverter timestampConverter = new app.converter.TimestampConverter();

    @Override
    public Object a(Object o) {
        return getKey((UserSetting) o);
    }

    @Override
    protected Object a(Object o, long l) {
        return updateKeyAfterInsert((UserSetting) o, l);
    }

    @Override
    protected void a(SQLiteStatement statement, Object o) {
        bindValues(statement, (UserSetting) o);
    }

    @Override
    public Object c(Cursor cursor, int i) {
        return readKey(cursor, i);
    }

    @Override
    public Object d(Cursor cursor, int i) {
        return readEntity(cursor, i);
    }

    public UserSettingDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the SQL starts "CREATE TABLE IF NOT EXISTS \"USER_SETTING\"". The
     * column order here is the order readEntity reads. UID as INTEGER PRIMARY KEY aliases the
     * SQLite rowid, which is why updateKeyAfterInsert can copy the rowid into uid.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SETTING\" (" +
                "\"UID\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"MESSAGE_SYSTEM_NOTIFICATION\" INTEGER," + // 1: messageSystemNotification
                "\"MESSAGE_MUSIC\" INTEGER," + // 2: messageMusic
                "\"MESSAGE_MUSIC_TYPE\" TEXT," + // 3: messageMusicType
                "\"MESSAGE_VIBRATE\" INTEGER," + // 4: messageVibrate
                "\"MESSAGE_LED\" INTEGER," + // 5: messageLed
                "\"MESSAGE_BLOCK\" INTEGER," + // 6: messageBlock
                "\"MESSAGE_BLOCK_START\" TEXT," + // 7: messageBlockStart
                "\"MESSAGE_BLOCK_END\" TEXT," + // 8: messageBlockEnd
                "\"FIND_BY_PHONE\" INTEGER," + // 9: findByPhone
                "\"FIND_BY_EMAIL\" INTEGER," + // 10: findByEmail
                "\"VERIFY_BEFORE_ADD_CONTACT\" INTEGER," + // 11: verifyBeforeAddContact
                "\"UPLOAD_ORIGIN_PICTURE\" INTEGER," + // 12: uploadOriginPicture
                "\"UPLOAD_UNDER_CELLULAR\" INTEGER," + // 13: uploadUnderCellular
                "\"_RECORD_UPDATE_TIME\" INTEGER," + // 14: recordUpdateTime
                "\"_RECORD_EXPIRES\" INTEGER);"); // 15: recordExpires
    }

    /**
     * With ifExists false, dropping a table that is not there throws.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SETTING\"";
        db.execSQL(sql);
    }

    /**
     * Binding slots are 1-based, one higher than the Properties index of the same column.
     */
    protected void bindValues(SQLiteStatement stmt, UserSetting entity) {
        // Clearing first matters when a statement is reused: a null field must leave its slot NULL
        // rather than keep the previous entity's value.
        stmt.clearBindings();

        Long uid = entity.getUid();
        // A null uid stays unbound, so the insert writes NULL into the rowid alias and SQLite
        // assigns the next rowid.
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        Boolean messageSystemNotification = entity.getMessageSystemNotification();
        if (messageSystemNotification != null) {
            // true is stored as 1 and false as 0. readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(2, messageSystemNotification ? 1L : 0L);
        }

        Boolean messageMusic = entity.getMessageMusic();
        if (messageMusic != null) {
            stmt.bindLong(3, messageMusic ? 1L : 0L);
        }

        String messageMusicType = entity.getMessageMusicType();
        if (messageMusicType != null) {
            stmt.bindString(4, messageMusicType);
        }

        Boolean messageVibrate = entity.getMessageVibrate();
        if (messageVibrate != null) {
            stmt.bindLong(5, messageVibrate ? 1L : 0L);
        }

        Boolean messageLed = entity.getMessageLed();
        if (messageLed != null) {
            stmt.bindLong(6, messageLed ? 1L : 0L);
        }

        Boolean messageBlock = entity.getMessageBlock();
        if (messageBlock != null) {
            stmt.bindLong(7, messageBlock ? 1L : 0L);
        }

        String messageBlockStart = entity.getMessageBlockStart();
        if (messageBlockStart != null) {
            stmt.bindString(8, messageBlockStart);
        }

        String messageBlockEnd = entity.getMessageBlockEnd();
        if (messageBlockEnd != null) {
            stmt.bindString(9, messageBlockEnd);
        }

        Boolean findByPhone = entity.getFindByPhone();
        if (findByPhone != null) {
            stmt.bindLong(10, findByPhone ? 1L : 0L);
        }

        Boolean findByEmail = entity.getFindByEmail();
        if (findByEmail != null) {
            stmt.bindLong(11, findByEmail ? 1L : 0L);
        }

        Boolean verifyBeforeAddContact = entity.getVerifyBeforeAddContact();
        if (verifyBeforeAddContact != null) {
            stmt.bindLong(12, verifyBeforeAddContact ? 1L : 0L);
        }

        Boolean uploadOriginPicture = entity.getUploadOriginPicture();
        if (uploadOriginPicture != null) {
            stmt.bindLong(13, uploadOriginPicture ? 1L : 0L);
        }

        Boolean uploadUnderCellular = entity.getUploadUnderCellular();
        if (uploadUnderCellular != null) {
            stmt.bindLong(14, uploadUnderCellular ? 1L : 0L);
        }

        Timestamp recordUpdateTime = entity.getRecordUpdateTime();
        if (recordUpdateTime != null) {
            // The Timestamp is converted to a long here, and readEntity reverses this with
            // toTimestamp.
            stmt.bindLong(15, timestampConverter.toLong(recordUpdateTime));
        }

        Long recordExpires = entity.getRecordExpires();
        if (recordExpires != null) {
            // Stored unchanged, as the millisecond lifetime that anyExpired uses.
            stmt.bindLong(16, recordExpires);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the uid column is NULL, otherwise that column's long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Reads sixteen consecutive columns starting at offset, so the cursor must hold them in
     * createTable order. Booleans come back as nonzero means true, 0 means false and NULL means
     * null. For example, a stored 1 gives true.
     */
    public UserSetting readEntity(Cursor cursor, int offset) {
        UserSetting entity = new UserSetting(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // messageSystemNotification
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // messageMusic
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageMusicType
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // messageVibrate
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // messageLed
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // messageBlock
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // messageBlockStart
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messageBlockEnd
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // findByPhone
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // findByEmail
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // verifyBeforeAddContact
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // uploadOriginPicture
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // uploadUnderCellular
                cursor.isNull(offset + 14) ? null : timestampConverter.toTimestamp(Timestamp.class, cursor.getLong(offset + 14)), // recordUpdateTime
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // recordExpires
        );
        return entity;
    }
    
    /**
     * Example: an entity inserted with a null uid that gets rowid 7 ends with uid 7, and 7 is
     * returned.
     */
    protected Long updateKeyAfterInsert(UserSetting entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }
    
    public Long getKey(UserSetting entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getUid() : null;
    }

    @Override
    protected boolean a() {
        return true;
    }

    /**
     * The first argument of each Property is the column index used by readEntity. Only UID is
     * marked as the primary key.
     */
    public static class Properties {

        public static final Property UID = new Property(0, Long.class, "uid", true, "UID");

        public static final Property MESSAGE_SYSTEM_NOTIFICATION = new Property(1, Boolean.class, "messageSystemNotification", false, "MESSAGE_SYSTEM_NOTIFICATION");

        public static final Property MESSAGE_MUSIC = new Property(2, Boolean.class, "messageMusic", false, "MESSAGE_MUSIC");

        public static final Property MESSAGE_MUSIC_TYPE = new Property(3, String.class, "messageMusicType", false, "MESSAGE_MUSIC_TYPE");

        public static final Property MESSAGE_VIBRATE = new Property(4, Boolean.class, "messageVibrate", false, "MESSAGE_VIBRATE");

        public static final Property MESSAGE_LED = new Property(5, Boolean.class, "messageLed", false, "MESSAGE_LED");

        public static final Property MESSAGE_BLOCK = new Property(6, Boolean.class, "messageBlock", false, "MESSAGE_BLOCK");

        public static final Property MESSAGE_BLOCK_START = new Property(7, String.class, "messageBlockStart", false, "MESSAGE_BLOCK_START");

        public static final Property MESSAGE_BLOCK_END = new Property(8, String.class, "messageBlockEnd", false, "MESSAGE_BLOCK_END");

        public static final Property FIND_BY_PHONE = new Property(9, Boolean.class, "findByPhone", false, "FIND_BY_PHONE");

        public static final Property FIND_BY_EMAIL = new Property(10, Boolean.class, "findByEmail", false, "FIND_BY_EMAIL");

        public static final Property VERIFY_BEFORE_ADD_CONTACT = new Property(11, Boolean.class, "verifyBeforeAddContact", false, "VERIFY_BEFORE_ADD_CONTACT");

        public static final Property UPLOAD_ORIGIN_PICTURE = new Property(12, Boolean.class, "uploadOriginPicture", false, "UPLOAD_ORIGIN_PICTURE");

        public static final Property UPLOAD_UNDER_CELLULAR = new Property(13, Boolean.class, "uploadUnderCellular", false, "UPLOAD_UNDER_CELLULAR");

        /**
         * Declared as Long because the column holds the long that TimestampConverter produces, not
         * a Timestamp.
         */
        public static final Property RECORD_UPDATE_TIME = new Property(14, Long.class, "_recordUpdateTime", false, "_RECORD_UPDATE_TIME");

        public static final Property RECORD_EXPIRES = new Property(15, Long.class, "_recordExpires", false, "_RECORD_EXPIRES");
    }
}
