/*
 * Stand-in: Glide's DrawableTypeRequest under a short name (b(int) placeholder, e(int) error,
 * b() dontAnimate, h() asBitmap, a(strategy) diskCacheStrategy, a(w, h) override, a(t...) transform,
 * a(view)/a(target) into).
 */
package am;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public class l_2 {
    final DrawableTypeRequest<?> request;
    DrawableRequestBuilder<?> builder;

    l_2(DrawableTypeRequest<?> request) {
        this.request = request;
        this.builder = request;
    }

    public l_2 b(int resourceId) {
        builder = builder.placeholder(resourceId);
        return this;
    }

    public l_2 e(int resourceId) {
        builder = builder.error(resourceId);
        return this;
    }

    public l_2 b() {
        builder = builder.dontAnimate();
        return this;
    }

    /** asBitmap; called straight after load, before any other option. */
    public m_2 h() {
        return new m_2(request.asBitmap());
    }

    public l_2 a(DiskCacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    public l_2 a(int width, int height) {
        builder = builder.override(width, height);
        return this;
    }

    public l_2 a(BitmapTransformation... transformations) {
        builder = builder.transform(transformations);
        return this;
    }

    public Target<GlideDrawable> a(ImageView view) {
        return builder.into(view);
    }

    public <Y extends Target<GlideDrawable>> Y a(Y target) {
        return builder.into(target);
    }
}
