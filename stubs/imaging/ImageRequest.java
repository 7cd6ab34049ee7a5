/*
 * Stand-in: Glide's DrawableTypeRequest under an invented name. Besides the real names:
 * a(int)/b(int) placeholder, placeholderDrawable placeholder, cacheStrategy/a(strategy)
 * diskCacheStrategy, resize/size override, fit fitCenter, a(t...) transform, build, prepare,
 * withDefaults, applyDefaultOptions, noAnimation and circleCrop dontAnimate, animation(ms)
 * crossFade(ms), asGif asBitmap, a(view)/intoTarget into.
 */
package imaging;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

import imagecache.CacheStrategy;

public class ImageRequest {
    final DrawableTypeRequest<?> request;
    DrawableRequestBuilder<?> builder;

    ImageRequest(DrawableTypeRequest<?> request) {
        this.request = request;
        this.builder = request;
    }

    public ImageRequest placeholder(int resourceId) {
        builder = builder.placeholder(resourceId);
        return this;
    }

    public ImageRequest placeholder(Drawable drawable) {
        builder = builder.placeholder(drawable);
        return this;
    }

    public ImageRequest placeholderDrawable(Drawable drawable) {
        builder = builder.placeholder(drawable);
        return this;
    }

    public ImageRequest a(int resourceId) {
        return placeholder(resourceId);
    }

    public ImageRequest b(int resourceId) {
        return placeholder(resourceId);
    }

    public ImageRequest error(int resourceId) {
        builder = builder.error(resourceId);
        return this;
    }

    public ImageRequest diskCacheStrategy(CacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy.strategy);
        return this;
    }

    public ImageRequest cacheStrategy(CacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    public ImageRequest a(CacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    public ImageRequest override(int width, int height) {
        builder = builder.override(width, height);
        return this;
    }

    public ImageRequest resize(int width, int height) {
        return override(width, height);
    }

    public ImageRequest size(int width, int height) {
        return override(width, height);
    }

    public ImageRequest centerCrop() {
        builder = builder.centerCrop();
        return this;
    }

    public ImageRequest fitCenter() {
        builder = builder.fitCenter();
        return this;
    }

    public ImageRequest fit() {
        return fitCenter();
    }

    public ImageRequest transform(BitmapTransformation... transformations) {
        builder = builder.transform(transformations);
        return this;
    }

    public ImageRequest a(BitmapTransformation... transformations) {
        return transform(transformations);
    }

    public ImageRequest crossFade() {
        builder = builder.crossFade();
        return this;
    }

    /** crossFade(duration); the code passes 0 (animate(0) would look up resource 0 and fail). */
    public ImageRequest animation(int duration) {
        builder = builder.crossFade(duration);
        return this;
    }

    public ImageRequest dontAnimate() {
        builder = builder.dontAnimate();
        return this;
    }

    public ImageRequest build() {
        return dontAnimate();
    }

    public ImageRequest prepare() {
        return dontAnimate();
    }

    public ImageRequest withDefaults() {
        return dontAnimate();
    }

    public ImageRequest applyDefaultOptions() {
        return dontAnimate();
    }

    public ImageRequest noAnimation() {
        return dontAnimate();
    }

    /**
     * Here circleCrop only turns off animation and crops nothing, so the image keeps its own
     * shape.
     */
    public ImageRequest circleCrop() {
        return dontAnimate();
    }

    /** asBitmap; called straight after load, before any other option. */
    public BitmapImageRequest asBitmap() {
        return new BitmapImageRequest(request.asBitmap());
    }

    /**
     * Unlike Glide, where asGif gives a GIF request that animates, this gives the bitmap request,
     * so a GIF loads as a still first frame.
     */
    public BitmapImageRequest asGif() {
        return asBitmap();
    }

    public Target<GlideDrawable> into(ImageView view) {
        return builder.into(view);
    }

    public Target<GlideDrawable> a(ImageView view) {
        return into(view);
    }

    public <Y extends Target<GlideDrawable>> Y into(Y target) {
        return builder.into(target);
    }

    public <Y extends Target<GlideDrawable>> Y intoTarget(Y target) {
        return builder.into(target);
    }
}
