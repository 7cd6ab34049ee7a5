/* Stand-in: Glide's GlideDrawableImageViewTarget under an invented name (onLoaded = onResourceReady). */
package target;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import animation.TransitionAnimation;
import drawable.LoadedDrawable;

/**
 * Ready drawables pass through onLoaded, which unwraps them and hands them back to Glide's
 * display.
 */
public class DrawableViewTarget extends GlideDrawableImageViewTarget {

    public DrawableViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        onLoaded(new LoadedDrawable(resource), new TransitionAnimation<LoadedDrawable>(animation));
    }

    @SuppressWarnings("unchecked")
    public void onLoaded(LoadedDrawable resource, TransitionAnimation<? super LoadedDrawable> animation) {
        super.onResourceReady(resource.drawable, (GlideAnimation<? super GlideDrawable>) animation.animation);
    }
}
