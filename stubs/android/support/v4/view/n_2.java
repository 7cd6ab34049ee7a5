/* Stand-in: support-v4 MenuItemCompat under its shortened name (a(item, flags) setShowAsAction). */
package android.support.v4.view;

import android.view.MenuItem;

public class n_2 {
    public static boolean a(MenuItem item, int actionEnum) {
        return MenuItemCompat.setShowAsAction(item, actionEnum);
    }
}
