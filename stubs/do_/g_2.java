/* Stand-in: greenDAO's Property under its shortened name (a(x) eq, a(Collection) in, c(x) gt, e(x) ge); a subclass of the real one. */
package do_;

import java.util.Collection;

import de.greenrobot.dao.Property;

public class g_2 extends Property {
    public g_2(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }

    public dr.g_2 a(Object value) {
        return dr.g_2.of(eq(value));
    }

    public dr.g_2 a(Collection<?> values) {
        return dr.g_2.of(in(values));
    }

    public dr.g_2 c(Object value) {
        return dr.g_2.of(gt(value));
    }

    public dr.g_2 e(Object value) {
        return dr.g_2.of(ge(value));
    }
}
