/* Stand-in: Glide's SimpleTarget under an invented name (onLoaded = onResourceReady). */
package target;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import animation.TransitionAnimation;

/**
 * Hands each ready resource, with wrapped animation, to onLoaded.
 */
public abstract class ResourceTarget<Z> extends SimpleTarget<Z> {

    public abstract void onLoaded(Z resource, TransitionAnimation<? super Z> animation);

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        onLoaded(resource, new TransitionAnimation<Z>(animation));
    }
}
