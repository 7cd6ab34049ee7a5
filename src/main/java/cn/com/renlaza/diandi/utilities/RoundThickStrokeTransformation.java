/*
 * Glide transformation that crops an image into a circle of a fixed size and draws a thick ring
 * around it. The image is scaled to a size-by-size square, painted only inside a filled circle,
 * and a stroked circle in the ring colour is drawn over the edge. The requested output dimensions
 * are not used; the result is always size by size.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundThickStrokeTransformation extends BitmapTransformation
{

    Context context;

    int size;

    int color;

    /**
     * Uses a light grey ring as the default colour.
     */
    public RoundThickStrokeTransformation(Context context, int width)
    {
        this(context, width, 0xFFF0F0F0);
    }

    public RoundThickStrokeTransformation(Context context, int width, int color)
    {
        super(context);
        this.context = context;
        this.size = width;
        this.color = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        // Scales to a square regardless of the source's aspect ratio, so non-square images are
        // stretched.
        Bitmap source = Bitmap.createScaledBitmap(toTransform, size, size, true);
        Bitmap target = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (target == null)
        {
            target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        // SRC_IN keeps source pixels only where the circle drawn just before is opaque, which cuts
        // the image into a disc.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // The stroke is centred on the circle's edge, so half falls outside the bitmap: 6dp at
        // density 2 is 12px, of which 6px stay visible.
        paint.setStrokeWidth(dpToPx(6));
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        // The scaled copy is recycled only when it is a new bitmap; Glide still owns toTransform.
        if (source != toTransform)
        {
            source.recycle();
        }
        return target;
    }

    /**
     * Example: 6dp at density 1.5 gives Math.round(9.0) = 9px.
     */
    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    @Override
    public String getId()
    {
        return "RoundThickStrokeTransformation";
    }
}
