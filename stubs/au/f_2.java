/* Stand-in: Glide's InternalCacheDiskCacheFactory under its shortened name (the real one is final, so this wraps it). */
package au;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

public class f_2 implements DiskCache.Factory {
    final InternalCacheDiskCacheFactory factory;

    public f_2(Context context, int diskCacheSize) {
        factory = new InternalCacheDiskCacheFactory(context, diskCacheSize);
    }

    @Override
    public DiskCache build() {
        return factory.build();
    }
}
