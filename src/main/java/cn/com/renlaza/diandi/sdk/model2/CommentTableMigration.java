/*
 * Version 24 step: replaces COMMENT with a twelve-column table indexed on (MID, CID), discarding
 * all stored comments.
 */
package cn.com.renlaza.diandi.sdk.model2;

import net.sqlcipher.database.SQLiteDatabase;

final class CommentTableMigration implements DatabaseMigration.Migrator {

    @Override
    public void migrate(SQLiteDatabase db) {
        // The drop has no IF EXISTS, so a missing COMMENT table throws and sends onUpgrade to its
        // full rebuild.
        db.execSQL("drop table COMMENT;");
        db.execSQL("CREATE TABLE \"COMMENT\" (\"COMMENT_ID\" INTEGER PRIMARY KEY ,\"COMMENT\" TEXT,\"COMMENT_TIME\" INTEGER,\"MID\" INTEGER,\"CID\" INTEGER,\"UID\" INTEGER,\"USER_NICK\" TEXT,\"COMMENT_TO\" INTEGER,\"COMMENT_TO_UID\" INTEGER,\"COMMENT_TO_USER_NICK\" TEXT,\"_RECORD_UPDATE_TIME\" INTEGER,\"_RECORD_EXPIRES\" INTEGER);");
        db.execSQL("CREATE INDEX IDX_COMMENT_MID_CID ON COMMENT (\"MID\",\"CID\");");
    }
}
