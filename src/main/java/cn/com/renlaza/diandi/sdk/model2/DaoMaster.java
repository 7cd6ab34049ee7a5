/*
 * Sets up the database layer at schema version 25 for sixteen entity tables. On a new file the
 * open helper creates them all. DevOpenHelper upgrades an older file by running each migration
 * from DatabaseUtil.getMigrations whose version lies above oldVersion and at most newVersion. If
 * any step throws, it rebuilds empty tables. createAllTables is also called by
 * AuthPreservingMigration, so it and dropAllTables must name the same tables the DAOs define.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.content.Context;
import android.util.Log;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends do_.b_2 {

    public static abstract class DaoOpenHelper extends SQLiteOpenHelper {

        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Version 25 must match the 25 given in the DaoMaster constructor and the highest
            // migration version. A file stored at a lower version triggers onUpgrade.
            super(context, name, factory, 25);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version 25");
            // A new file has no tables, so plain CREATE TABLE is used.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends DaoOpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading database");
            // Creating with IF NOT EXISTS first makes sure tables absent from an old file exist
            // before migrations alter or drop them. Tables that already exist keep their old
            // columns.
            createAllTables(db, true);
            boolean ok = true;
            try {
                List<DatabaseMigration> migrations = DatabaseUtil.getMigrations();
                for (DatabaseMigration migration : migrations) {
                    int targetVersion = migration.getVersion();
                    // Example: oldVersion 22 and newVersion 25 run the steps for 23, 24 and 25 in
                    // list order. Step 22 is skipped because the lower bound is exclusive.
                    if (targetVersion > oldVersion && targetVersion <= newVersion) {
                        migration.migrate(db);
                    }
                }
            } catch (Exception e) {
                ok = false;
                Log.i("greenDAO", String.valueOf(e.getMessage()), e);
            }
            // a failed migration falls back to a fresh schema
            if (!ok) {
                // The fallback discards all stored data, including the auth row that
                // AuthPreservingMigration tries to keep.
                dropAllTables(db, true);
                createAllTables(db, false);
            }
        }

    }

    /**
     * With ifNotExists true, each create adds IF NOT EXISTS, so tables already present are left as
     * they are.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AuthDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserContactDao.createTable(db, ifNotExists);
        UserSettingDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        SpaceMessageDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        LikeDao.createTable(db, ifNotExists);
        NotifyDao.createTable(db, ifNotExists);
        UnreadDao.createTable(db, ifNotExists);
        EmojiDao.createTable(db, ifNotExists);
        CircleDao.createTable(db, ifNotExists);
        CircleUserDao.createTable(db, ifNotExists);
        CircleMetaDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        RecentTopicDao.createTable(db, ifNotExists);
    }
    
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AuthDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserContactDao.dropTable(db, ifExists);
        UserSettingDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        SpaceMessageDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        LikeDao.dropTable(db, ifExists);
        NotifyDao.dropTable(db, ifExists);
        UnreadDao.dropTable(db, ifExists);
        EmojiDao.dropTable(db, ifExists);
        CircleDao.dropTable(db, ifExists);
        CircleUserDao.dropTable(db, ifExists);
        CircleMetaDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        RecentTopicDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // The version passed here must equal the helper's 25.
        super(db, 25);
        a(AuthDao.class);
        a(UserDao.class);
        a(UserContactDao.class);
        a(UserSettingDao.class);
        a(MessageDao.class);
        a(SpaceMessageDao.class);
        a(CommentDao.class);
        a(LikeDao.class);
        a(NotifyDao.class);
        a(UnreadDao.class);
        a(EmojiDao.class);
        a(CircleDao.class);
        a(CircleUserDao.class);
        a(CircleMetaDao.class);
        a(TopicDao.class);
        a(RecentTopicDao.class);
    }
    
    /**
     * Each call builds a new DaoSession that uses session identity scope.
     */
    public DaoSession newSession() {
        return new DaoSession(a, IdentityScopeType.Session, c);
    }
    
}
