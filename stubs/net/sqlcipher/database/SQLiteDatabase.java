/*
 * Stand-in for SQLCipher's SQLiteDatabase: the encrypted database is not served, so this hands
 * each call on to Android's own SQLite. The passphrase is taken by the open helper and not used.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public final class SQLiteDatabase {

    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native code here; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    /** The Android database this one hands on to. */
    public android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        database.execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void close() {
        database.close();
    }

    @Override
    public int hashCode() {
        return database.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SQLiteDatabase && ((SQLiteDatabase) other).database == database;
    }
}
