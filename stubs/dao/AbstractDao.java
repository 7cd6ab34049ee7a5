/*
 * Stand-in: greenDAO's AbstractDao under the hook names some DAOs write (loadKey, loadEntity,
 * bindValues on the SQLCipher statement); a DAO base like do_.a_2, whose hooks it fills from these.
 */
package dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteStatement;

public abstract class AbstractDao<T, K> extends do_.a_2<T, K> {

    public AbstractDao(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
    }

    protected abstract void bindValues(SQLiteStatement statement, T entity);

    public abstract K loadKey(Cursor cursor, int offset);

    public abstract T loadEntity(Cursor cursor, int offset);

    protected void a(SQLiteStatement statement, T entity) {
        bindValues(statement, entity);
    }

    public K c(Cursor cursor, int offset) {
        return loadKey(cursor, offset);
    }

    public T d(Cursor cursor, int offset) {
        return loadEntity(cursor, offset);
    }

    protected K a(T entity, long rowId) {
        return updateKeyAfterInsert(entity, rowId);
    }

    public K a(T entity) {
        return getKey(entity);
    }

    protected boolean a() {
        return isEntityUpdateable();
    }
}
