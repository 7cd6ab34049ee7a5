/* Stand-in: Glide's GlideAnimation under its shortened name; holds the real animation a target receives. */
package bk;

import com.bumptech.glide.request.animation.GlideAnimation;

public class c_2<R> {
    public final GlideAnimation<?> animation;

    public c_2(GlideAnimation<?> animation) {
        this.animation = animation;
    }
}
