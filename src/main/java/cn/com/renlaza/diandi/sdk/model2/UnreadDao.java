/*
 * UnreadDao maps Unread to the two-column UNREAD table, with cid as INTEGER PRIMARY KEY, so a
 * circle has at most one row. The overrides bind cid and count at statement positions 1 and 2,
 * read them from cursor columns offset and offset+1, and write the insert row id back into cid.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import de.greenrobot.dao.Property;

/**
 * Maps Unread to UNREAD, one row per circle, keyed by cid.
 */
public class UnreadDao extends do_.a_2<Unread, Long> {

    public static final String TABLENAME = "UNREAD";

    public static class Properties {
        public final static Property cid = new Property(0, Long.class, "cid", true, "CID");
        public final static Property count = new Property(1, Long.class, "count", false, "COUNT");
    }

    public UnreadDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order CID then COUNT matches the ordinals 0 and 1 and the positions used by the
        // bind and read overrides below.
        db.execSQL("CREATE TABLE " + constraint + "\"UNREAD\" (" +
                "\"CID\" INTEGER PRIMARY KEY ," + // 0: cid
                "\"COUNT\" INTEGER);"); // 1: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNREAD\"");
    }

    /**
     * clearBindings first, so a null count is stored as NULL rather than the previous row's value.
     */
    @Override
    protected void a(SQLiteStatement stmt, Unread entity) {
        stmt.clearBindings();
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(1, cid);
        }
        Long count = entity.getCount();
        if (count != null) {
            stmt.bindLong(2, count);
        }
    }

    @Override
    public Long c(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads cid from column offset and count from offset + 1. A NULL column gives null rather than
     * 0.
     */
    @Override
    public Unread d(Cursor cursor, int offset) {
        return new Unread(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // count
        );
    }

    /**
     * The INTEGER PRIMARY KEY CID is SQLite's rowid, so the row id is the circle id and is written
     * back into the entity.
     */
    @Override
    protected Long a(Unread entity, long rowId) {
        entity.setCid(rowId);
        return rowId;
    }

    @Override
    public Long a(Unread entity) {
        return entity != null ? entity.getCid() : null;
    }

    @Override
    protected boolean a() {
        return true;
    }
}
