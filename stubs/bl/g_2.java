/* Stand-in: Glide's SimpleTarget under its shortened name (a(resource, animation) = onResourceReady, a(e, drawable) = onLoadFailed). */
package bl;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class g_2<Z> extends SimpleTarget<Z> {

    public abstract void a(Z resource, bk.c_2<? super Z> animation);

    public void a(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        a(resource, new bk.c_2<Z>(animation));
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        a(e, errorDrawable);
    }
}
