/*
 * Glide transformation that crops an image into a circle of a fixed size and draws a thin grey
 * ring around it. The image is scaled to a size-by-size square, painted only inside a filled
 * circle, and a stroked circle is drawn over the edge. The requested output dimensions are not
 * used; the result is always size by size.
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

public class RoundThinStrokeTransformation extends BitmapTransformation
{

    Context context;

    int size;

    public RoundThinStrokeTransformation(Context context, int width)
    {
        super(context);
        this.context = context;
        this.size = width;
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
        // SRC_IN keeps source pixels only where the circle drawn just before is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFD5D5D5);
        // The stroke straddles the edge, so about half of it is clipped: 3dp at density 2 is 6px,
        // of which 3px show.
        paint.setStrokeWidth(dpToPx(3));
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        // The scaled copy is recycled only when it is a new bitmap, never Glide's input.
        if (source != toTransform)
        {
            source.recycle();
        }
        return target;
    }

    /**
     * Example: 3dp at density 1.5 gives Math.round(4.5) = 5px.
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
        return "RoundThinStrokeTransformation";
    }
}
