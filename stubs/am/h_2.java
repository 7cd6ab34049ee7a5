/* Stand-in: Glide under its shortened name (static a(x) = with(x), b(context) = with(context); Glide.with(Context) itself picks the activity lifecycle). */
package am;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

public class h_2 {

    public static k_2 a(Context context) {
        return new k_2(Glide.with(context));
    }

    public static k_2 a(Fragment fragment) {
        // Glide.with(Fragment) needs getChildFragmentManager, which support-v4 r7 lacks: the fragment's activity is used.
        return new k_2(Glide.with(fragment.getActivity()));
    }

    public static k_2 b(Context context) {
        return new k_2(Glide.with(context));
    }
}
