/* Stand-in: Android's TextUtils under an invented name (isEmpty). */
package text;

import android.text.TextUtils;

public class StringHelper {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
