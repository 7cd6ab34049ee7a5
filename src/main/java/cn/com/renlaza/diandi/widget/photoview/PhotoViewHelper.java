package cn.com.renlaza.diandi.widget.photoview;

import android.view.View;

/**
 * Holds the photo tap callback in the form the chat gallery uses (onTap).
 * PhotoView.setOnViewTapListener takes it as well as PhotoViewController's.
 */
public final class PhotoViewHelper {
    private PhotoViewHelper() {
    }

    /** Told of a single tap on the view, in view coordinates. */
    public interface PhotoViewTapListener {
        void onTap(View view, float x, float y);
    }
}
