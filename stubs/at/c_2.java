/* Stand-in: Glide's BitmapPool under its shortened name (a(w, h, config) = get). */
package at;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class c_2 {
    final BitmapPool pool;

    public c_2(BitmapPool pool) {
        this.pool = pool;
    }

    public Bitmap a(int width, int height, Bitmap.Config config) {
        return pool.get(width, height, config);
    }
}
