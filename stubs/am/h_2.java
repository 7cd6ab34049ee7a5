/* Stand-in: Glide under its shortened name (static a(x) = with(x), b(context) = with(context); Glide.with(Context) itself picks the activity lifecycle). */
package am;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class h_2 {

    public static RequestManager a(Context context) {
        return Glide.with(context);
    }

    /** Through the fragment's activity: Glide 3's own fragment entry needs child fragments, which support-v4 r7 lacks. */
    public static RequestManager a(Fragment fragment) {
        return Glide.with(fragment.getActivity());
    }

    public static RequestManager b(Context context) {
        return Glide.with(context);
    }
}
