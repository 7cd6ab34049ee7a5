/* Stand-in: Umeng analytics' AnalyticsConfig under its shortened name (a(boolean) enableEncrypt; does nothing). */
package de;

public class a_2 {

    public static void a(boolean enable) {
    }
}
