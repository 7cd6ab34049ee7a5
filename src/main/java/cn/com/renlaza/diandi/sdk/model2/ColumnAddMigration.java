/*
 * Version 25 step: adds LAST_FAVO_TIME to CIRCLE_META, CUSTOM_MID_PIVOT to CIRCLE and CIRCLE_USER,
 * and LOCAL_STATUS to MESSAGE. Every CIRCLE and CIRCLE_USER row is deleted before those two tables
 * gain their new column.
 */
package cn.com.renlaza.diandi.sdk.model2;

import net.sqlcipher.database.SQLiteDatabase;

final class ColumnAddMigration implements DatabaseMigration.Migrator {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("alter table CIRCLE_META add column \"LAST_FAVO_TIME\" INTEGER;");
        db.execSQL("delete from CIRCLE");
        db.execSQL("delete from CIRCLE_USER");
        db.execSQL("alter table CIRCLE add column \"CUSTOM_MID_PIVOT\" INTEGER;");
        db.execSQL("alter table CIRCLE_USER add column \"CUSTOM_MID_PIVOT\" INTEGER;");
        db.execSQL("alter table MESSAGE add column \"LOCAL_STATUS\" INTEGER;");
    }

}
