/* Stand-in: Glide's DiskCacheStrategy under an invented name. */
package imagecache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum CacheStrategy {
    ALL(DiskCacheStrategy.ALL),
    SOURCE(DiskCacheStrategy.SOURCE);

    public final DiskCacheStrategy strategy;

    CacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
