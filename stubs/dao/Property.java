/* Stand-in: greenDAO's Property under its real simple name in another package. */
package dao;

public class Property extends de.greenrobot.dao.Property {
    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
