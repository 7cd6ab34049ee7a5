package cn.com.renlaza.diandi.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView whose image can be pinched, dragged, flung and double-tapped (see
 * PhotoViewController). The scale type places the image before any zoom; a single tap goes to
 * the view tap listener, a long press to the long click listener.
 */
public class PhotoView extends ImageView {
    private PhotoViewController controller;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The controller draws through the image matrix; the type from the layout is kept for it.
        ScaleType initial = super.getScaleType();
        super.setScaleType(ScaleType.MATRIX);
        controller = new PhotoViewController(this);
        controller.setScaleType(initial == ScaleType.MATRIX ? ScaleType.FIT_CENTER : initial);
    }

    public void setOnViewTapListener(PhotoViewController.PhotoViewTapListener listener) {
        controller.setOnViewTapListener(listener);
    }

    public void setOnViewTapListener(final PhotoViewHelper.PhotoViewTapListener listener) {
        controller.setOnViewTapListener(new PhotoViewController.PhotoViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onTap(view, x, y);
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (controller == null) {
            // Called by ImageView's constructor.
            super.setScaleType(scaleType);
        } else {
            controller.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return controller == null ? super.getScaleType() : controller.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        controller.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
