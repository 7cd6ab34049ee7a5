/* Stand-in for SQLCipher's SQLiteStatement: hands each call on to Android's own SQLiteStatement. */
package net.sqlcipher.database;

/**
 * Only binding is offered here; SQLCipher's class also has execute and executeInsert.
 */
public final class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    public SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }
}
