/*
 * No-op step registered for version 22, so upgrading past that version changes no tables.
 */
package cn.com.renlaza.diandi.sdk.model2;

import net.sqlcipher.database.SQLiteDatabase;

final class EmptyMigration implements DatabaseMigration.Migrator {

    @Override
    public void migrate(SQLiteDatabase db) {
        // do nothing
    }
}
