/* Stand-in: Glide's GlideDrawableImageViewTarget under its shortened name (a(resource, animation) = onResourceReady). */
package bl;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class d_2 extends GlideDrawableImageViewTarget {

    public d_2(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        a(new bb.b_2(resource), new bk.c_2<bb.b_2>(animation));
    }

    @SuppressWarnings("unchecked")
    public void a(bb.b_2 resource, bk.c_2<? super bb.b_2> animation) {
        super.onResourceReady(resource.drawable, (GlideAnimation<? super GlideDrawable>) animation.animation);
    }
}
