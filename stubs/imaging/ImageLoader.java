/*
 * Stand-in: Glide under an invented name. Every entry point (with, forActivity, forContext,
 * withActivity, withFragment, getInstance, from) is Glide.with.
 */
package imaging;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(Glide.with(context));
    }

    public static ImageRequestManager with(Fragment fragment) {
        // Glide.with(Fragment) needs getChildFragmentManager, which support-v4 r7 lacks: the fragment's activity is used.
        return new ImageRequestManager(Glide.with(fragment.getActivity()));
    }

    public static ImageRequestManager forActivity(Activity activity) {
        return with(activity);
    }

    public static ImageRequestManager forContext(Context context) {
        return with(context);
    }

    public static ImageRequestManager withActivity(Activity activity) {
        return with(activity);
    }

    public static ImageRequestManager withFragment(Fragment fragment) {
        return with(fragment);
    }

    public static ImageRequestManager getInstance(Activity activity) {
        return with(activity);
    }

    public static ImageRequestManager from(Activity activity) {
        return with(activity);
    }

    public static ImageRequestManager from(Fragment fragment) {
        return with(fragment);
    }
}
