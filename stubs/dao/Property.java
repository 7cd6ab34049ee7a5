/* Stand-in: greenDAO's Property under its real simple name in another package; the shortened do_.g_2 with its short conditions. */
package dao;

public class Property extends do_.g_2 {
    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
