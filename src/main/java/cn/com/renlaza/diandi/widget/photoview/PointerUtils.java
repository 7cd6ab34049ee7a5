package cn.com.renlaza.diandi.widget.photoview;

import android.view.MotionEvent;

/**
 * Reads pointer indexes out of MotionEvent actions.
 */
public final class PointerUtils {
    private PointerUtils() {
    }

    /** The index of the pointer that went down or up, e.g. 1 for a second finger's ACTION_POINTER_UP. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
