/*
 * Glide transformation that shapes an image like a chat bubble. The image is scaled, either
 * stretched to width by height or scaled with its aspect ratio kept, then painted only where the
 * bubble drawable is opaque. The output uses Glide's requested dimensions, and the scaled image is
 * drawn from its top-left corner, so any part beyond them is cut off.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import cn.com.renlaza.diandi.R;

public class RoundWithOthersBgTransformation extends BitmapTransformation
{

    Context context;

    int width;

    int height;

    /**
     * When true, the shorter side is matched to the target and the longer side overflows instead
     * of stretching.
     */
    boolean keepAspectRatio = false;

    public RoundWithOthersBgTransformation(Context context, int width, int height, boolean keepAspectRatio)
    {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        this.keepAspectRatio = keepAspectRatio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        Bitmap source = null;
        if (!keepAspectRatio)
        {
            source = Bitmap.createScaledBitmap(toTransform, width, height, true);
        }
        else
        {
            // Landscape: height is fixed and width follows. A 400x200 source with height 100 gives
            // 100*400/200 = 200, so 200x100, whose right half is cut off in a 100-wide output.
            // Integer division rounds down.
            if (toTransform.getWidth() - toTransform.getHeight() > 0)
            {
                int newWidth = height * toTransform.getWidth() / toTransform.getHeight();
                source = Bitmap.createScaledBitmap(toTransform, newWidth, height, true);
            }
            else
            {
                // Portrait or square: width is fixed; a 200x400 source with width 100 becomes
                // 100x200.
                int newHeight = width * toTransform.getHeight() / toTransform.getWidth();
                source = Bitmap.createScaledBitmap(toTransform, width, newHeight, true);
            }
        }
        // The canvas size comes from Glide's outWidth and outHeight, not from the width and height
        // fields.
        Bitmap target = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (target == null)
        {
            target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(target);
        // The bubble is drawn first so SRC_IN below keeps image pixels only where the bubble is
        // opaque.
        int bgResId = maskResId();
        Drawable bgDrawable = context.getResources().getDrawable(bgResId);
        bgDrawable.setBounds(0, 0, outWidth, outHeight);
        bgDrawable.draw(canvas);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        // The scaled copy is recycled only when it is a new bitmap, never Glide's input.
        if (source != toTransform)
        {
            source.recycle();
        }
        return target;
    }

    /**
     * The bubble whose opaque pixels shape the picture.
     */
    int maskResId()
    {
        return R.drawable.dialog_history_others_bg;
    }

    @Override
    public String getId()
    {
        return "RoundWithOthersBgTransformation";
    }
}
