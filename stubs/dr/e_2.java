/*
 * Stand-in: greenDAO's QueryBuilder under a shortened name (a(c, cs) where, a(p) orderAsc,
 * b(p) orderDesc, a(n) limit, a() build, b() buildDelete, c() buildCount), with its queries
 * (b() forCurrentThread, then c() list / d() unique, c() delete, c() count). Hands on to the real one.
 */
package dr;

import java.util.List;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

public final class e_2<T> {
    private final QueryBuilder<T> builder;

    public e_2(QueryBuilder<T> builder) {
        this.builder = builder;
    }

    public e_2<T> a(g_2 condition, g_2... more) {
        builder.where(condition, (WhereCondition[]) more);
        return this;
    }

    public e_2<T> a(Property property) {
        builder.orderAsc(property);
        return this;
    }

    public e_2<T> b(Property... properties) {
        builder.orderDesc(properties);
        return this;
    }

    public e_2<T> a(int limit) {
        builder.limit(limit);
        return this;
    }

    public a_2<T> a() {
        return new a_2<T>(builder.build());
    }

    public b_2 b() {
        return new b_2(builder.buildDelete());
    }

    public c_2 c() {
        return new c_2(builder.buildCount());
    }

    public static final class a_2<T> {
        private final Query<T> query;

        a_2(Query<T> query) {
            this.query = query;
        }

        public a_2<T> b() {
            return new a_2<T>(query.forCurrentThread());
        }

        public List<T> c() {
            return query.list();
        }

        public T d() {
            return query.unique();
        }
    }

    public static final class b_2 {
        private final DeleteQuery<?> query;

        b_2(DeleteQuery<?> query) {
            this.query = query;
        }

        public b_2 b() {
            return new b_2(query.forCurrentThread());
        }

        public void c() {
            query.executeDeleteWithoutDetachingEntities();
        }
    }

    public static final class c_2 {
        private final CountQuery<?> query;

        c_2(CountQuery<?> query) {
            this.query = query;
        }

        public c_2 b() {
            return new c_2(query.forCurrentThread());
        }

        public long c() {
            return query.count();
        }
    }
}
