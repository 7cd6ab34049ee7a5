/* Stand-in: Glide's GlideBuilder under its shortened name (a(format) setDecodeFormat, a(factory) setDiskCache). */
package am;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;

public class i_2 {
    final GlideBuilder builder;

    public i_2(GlideBuilder builder) {
        this.builder = builder;
    }

    public i_2 a(aq.a_2 format) {
        builder.setDecodeFormat(format.format);
        return this;
    }

    public i_2 a(DiskCache.Factory factory) {
        builder.setDiskCache(factory);
        return this;
    }
}
