/*
 * Stand-in: greenDAO's AbstractDao under its shortened name. A subclass of the real AbstractDao
 * that hands its hooks on to the short ones the DAOs write (a(stmt, e) bindValues, c(cursor, i)
 * readKey, d(cursor, i) readEntity, a(e, rowId) updateKeyAfterInsert, a(e) getKey, a()
 * isEntityUpdateable).
 */
package do_;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteStatement;

public abstract class a_2<T, K> extends AbstractDao<T, K> {

    public a_2(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
    }

    protected abstract void a(SQLiteStatement statement, T entity);

    public abstract K c(Cursor cursor, int offset);

    public abstract T d(Cursor cursor, int offset);

    protected abstract K a(T entity, long rowId);

    public abstract K a(T entity);

    protected abstract boolean a();

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement statement, T entity) {
        a(new SQLiteStatement(statement), entity);
    }

    @Override
    protected K readKey(Cursor cursor, int offset) {
        return c(cursor, offset);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        return d(cursor, offset);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        throw new UnsupportedOperationException("refresh");
    }

    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        return a(entity, rowId);
    }

    @Override
    protected K getKey(T entity) {
        return a(entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return a();
    }

    /** Writes the entity, replacing the row with the same key. */
    public void save(T entity) {
        insertOrReplace(entity);
    }

    /** Writes each entity, replacing the row with the same key. */
    public void updateAll(Iterable<T> entities) {
        insertOrReplaceInTx(entities);
    }
}
