/*
 * Stand-in: Glide's BitmapTypeRequest under a short name (a(int) placeholder, a(drawable)
 * placeholder, b(int) error, a() centerCrop, b() dontAnimate, a(strategy) diskCacheStrategy,
 * a(w, h) override, a(t...) transform, c(w, h) into(w, h), a(view)/a(target) into).
 */
package am;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

public class m_2 {
    BitmapRequestBuilder<?, Bitmap> builder;

    m_2(BitmapRequestBuilder<?, Bitmap> builder) {
        this.builder = builder;
    }

    public m_2 a(int resourceId) {
        builder = builder.placeholder(resourceId);
        return this;
    }

    public m_2 a(Drawable drawable) {
        builder = builder.placeholder(drawable);
        return this;
    }

    public m_2 b(int resourceId) {
        builder = builder.error(resourceId);
        return this;
    }

    public m_2 a() {
        builder = builder.centerCrop();
        return this;
    }

    public m_2 b() {
        builder = builder.dontAnimate();
        return this;
    }

    public m_2 a(DiskCacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    public m_2 a(int width, int height) {
        builder = builder.override(width, height);
        return this;
    }

    public m_2 a(BitmapTransformation... transformations) {
        builder = builder.transform(transformations);
        return this;
    }

    public FutureTarget<Bitmap> c(int width, int height) {
        return builder.into(width, height);
    }

    public Target<Bitmap> a(ImageView view) {
        return builder.into(view);
    }

    public <Y extends Target<Bitmap>> Y a(Y target) {
        return builder.into(target);
    }
}
