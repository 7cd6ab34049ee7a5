/* Stand-in: Glide's DiskCacheStrategy under its shortened name. */
package as;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum b_2 {
    ALL(DiskCacheStrategy.ALL),
    SOURCE(DiskCacheStrategy.SOURCE),
    RESULT(DiskCacheStrategy.RESULT);

    public final DiskCacheStrategy strategy;

    b_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
