/* Stand-in: Glide's GlideAnimation under an invented name; holds the real animation a target receives. */
package animation;

import com.bumptech.glide.request.animation.GlideAnimation;

public class TransitionAnimation<R> {
    public final GlideAnimation<?> animation;

    public TransitionAnimation(GlideAnimation<?> animation) {
        this.animation = animation;
    }
}
