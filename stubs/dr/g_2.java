/* Stand-in: greenDAO's WhereCondition under its shortened name; c_2 is its raw SQL condition. */
package dr;

import java.util.List;

import de.greenrobot.dao.query.WhereCondition;

public abstract class g_2 implements WhereCondition {

    public static g_2 of(final WhereCondition condition) {
        return new g_2() {
            public void appendTo(StringBuilder builder, String tableAlias) {
                condition.appendTo(builder, tableAlias);
            }

            public void appendValuesTo(List<Object> values) {
                condition.appendValuesTo(values);
            }
        };
    }

    public static class c_2 extends g_2 {
        private final WhereCondition condition;

        public c_2(String sql) {
            condition = new WhereCondition.StringCondition(sql);
        }

        public void appendTo(StringBuilder builder, String tableAlias) {
            condition.appendTo(builder, tableAlias);
        }

        public void appendValuesTo(List<Object> values) {
            condition.appendValuesTo(values);
        }
    }
}
