/* Stand-in: greenDAO's WhereCondition under an invented name; Raw is its raw SQL condition (dr.g_2.c_2). */
package query;

public final class QueryCondition {
    private QueryCondition() {
    }

    public static class Raw extends dr.g_2.c_2 {
        public Raw(String sql) {
            super(sql);
        }
    }
}
