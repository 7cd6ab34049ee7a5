/* Stand-in: greenDAO's WhereCondition under an invented name; Raw is its raw SQL condition (WhereCondition.StringCondition). */
package query;

import de.greenrobot.dao.query.WhereCondition;

public final class QueryCondition {
    private QueryCondition() {
    }

    public static class Raw extends WhereCondition.StringCondition {
        public Raw(String sql) {
            super(sql);
        }
    }
}
