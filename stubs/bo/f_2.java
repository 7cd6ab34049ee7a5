/* Stand-in: Guava's Strings under its shortened name (a = isNullOrEmpty). */
package bo;

import com.google.common.base.Strings;

public final class f_2 {

    private f_2() {
    }

    /** isNullOrEmpty. */
    public static boolean a(String string) {
        return Strings.isNullOrEmpty(string);
    }
}
