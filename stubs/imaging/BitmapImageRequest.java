/*
 * Stand-in: Glide's BitmapTypeRequest under an invented name (cacheStrategy = diskCacheStrategy,
 * submit(w, h) = into(w, h), intoTarget = into).
 */
package imaging;

import android.graphics.Bitmap;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import imagecache.CacheStrategy;

/**
 * Offers only the disk-cache choice and loading; Glide's BitmapRequestBuilder also has
 * placeholder, error, transform and other options.
 */
public class BitmapImageRequest {
    BitmapRequestBuilder<?, Bitmap> builder;

    BitmapImageRequest(BitmapRequestBuilder<?, Bitmap> builder) {
        this.builder = builder;
    }

    public BitmapImageRequest diskCacheStrategy(CacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy.strategy);
        return this;
    }

    public BitmapImageRequest cacheStrategy(CacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    public FutureTarget<Bitmap> into(int width, int height) {
        return builder.into(width, height);
    }

    public FutureTarget<Bitmap> submit(int width, int height) {
        return into(width, height);
    }

    public <Y extends Target<Bitmap>> Y into(Y target) {
        return builder.into(target);
    }

    public <Y extends Target<Bitmap>> Y intoTarget(Y target) {
        return builder.into(target);
    }
}
