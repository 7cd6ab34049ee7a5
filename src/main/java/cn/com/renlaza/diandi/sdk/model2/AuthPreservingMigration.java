/*
 * Rebuilds the whole schema while keeping one login record. It reads the auth row with the latest
 * login_time, drops the listed tables, empties sqlite_sequence and android_metadata, recreates
 * every table through DaoMaster.createAllTables, and then inserts the saved row again.
 * DatabaseUtil registers it as the version 23 step that DevOpenHelper.onUpgrade runs.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.database.Cursor;

import java.util.Arrays;

import net.sqlcipher.database.SQLiteDatabase;

final class AuthPreservingMigration implements DatabaseMigration.Migrator {

    @Override
    public void migrate(SQLiteDatabase db) {
        // Only the newest login survives. If auth has no rows, every saved value stays null and
        // nothing is inserted afterwards.
        Cursor cursor = db.rawQuery("select uid, token, device, login_time, expires from auth " +
                "order by login_time desc limit 1", null);
        Long uid = null;
        String token = null;
        String device = null;
        String loginTime = null;
        Long expires = null;
        if (cursor.moveToFirst()) {
            uid = cursor.isNull(0) ? null : (long) cursor.getLong(0);
            token = cursor.isNull(1) ? null : cursor.getString(1);
            device = cursor.isNull(2) ? null : cursor.getString(2);
            loginTime = cursor.isNull(3) ? null : cursor.getString(3);
            expires = cursor.isNull(4) ? null : (long) cursor.getLong(4);
        }
        // The cursor is closed before the drops so that the read from auth is finished before that
        // table goes away.
        cursor.close();
        // These plain drops have no IF EXISTS, so one missing table throws. onUpgrade then drops
        // and recreates everything, and the saved login is lost.
        db.execSQL("drop table USER_SETTING;");
        db.execSQL("drop table NOTIFY;");
        db.execSQL("drop table SUGAR_RECORD_EX;");
        db.execSQL("drop table AUTH;");
        db.execSQL("drop table CIRCLE;");
        db.execSQL("drop table TOPIC;");
        db.execSQL("drop table CIRCLE_META;");
        db.execSQL("drop table USER_CONTACT;");
        db.execSQL("drop table CIRCLE_USER;");
        db.execSQL("drop table EMOJI;");
        db.execSQL("drop table MESSAGE;");
        db.execSQL("drop table SPACE_MESSAGE;");
        db.execSQL("drop table LIKE;");
        db.execSQL("drop table USER;");
        db.execSQL("drop table COMMENT;");
        db.execSQL("drop table RECENT_TOPIC;");
        db.execSQL("drop table UNREAD;");
        // Emptying sqlite_sequence resets the AUTOINCREMENT counters, so the recreated tables
        // number their rows from the start.
        db.execSQL("delete from sqlite_sequence;");
        db.execSQL("delete from android_metadata;");
        // Passing true adds IF NOT EXISTS to each create.
        DaoMaster.createAllTables(db, true);
        // A row is inserted again only when both uid and expires were non-null. The two numbers
        // are formatted in with %d and the three text values are bound to the ? slots. For
        // example, uid 42 and expires 86400000 give "values (42, ?, ?, ?, 86400000)".
        if (uid != null && expires != null) {
            String insertSql = String.format("insert into auth " +
                    "(uid, token, device, login_time, expires) values " +
                    "(%d, ?, ?, ?, %d)", uid, expires);
            db.execSQL(insertSql, Arrays.asList(token, device, loginTime).toArray());
        }
    }
}
