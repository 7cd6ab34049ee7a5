/* Stand-in: Glide's BitmapTransformation under its shortened name (a(pool, bitmap, w, h) = transform, a() = getId). */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class d_2 extends BitmapTransformation {

    public d_2(Context context) {
        super(context);
    }

    protected abstract Bitmap a(at.c_2 pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract String a();

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return a(new at.c_2(pool), toTransform, outWidth, outHeight);
    }

    @Override
    public String getId() {
        return a();
    }
}
