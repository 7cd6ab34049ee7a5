/* Stand-in: greenDAO's AbstractDaoMaster under its shortened name (a db, b schema version, c configs, a(cls) registerDaoClass), over the SQLCipher stand-in. */
package do_;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;

public abstract class b_2 {
    protected final SQLiteDatabase a;
    protected final int b;
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> c =
            new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();

    public b_2(SQLiteDatabase db, int schemaVersion) {
        a = db;
        b = schemaVersion;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void a(Class daoClass) {
        c.put(daoClass, new DaoConfig(a.getAndroidDatabase(), daoClass));
    }
}
