/*
 * Pairs a schema version number with a Migrator callback; migrate hands the given database
 * straight to that callback without checking the version.
 */
package cn.com.renlaza.diandi.sdk.model2;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseMigration {
    public interface Migrator {
        void migrate(SQLiteDatabase db);
    }

    private int version;
    private Migrator migrator;

    public DatabaseMigration(int version, Migrator migrator) {
        this.version = version;
        this.migrator = migrator;
    }

    public int getVersion() {
        return version;
    }

    public void migrate(SQLiteDatabase db) {
        migrator.migrate(db);
    }
}
