package cn.com.renlaza.diandi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A panel that is dragged up and down by its host. While the host says the panel is not scrolling
 * down (collapsed), an upward drag is taken from the children; while it is (expanded), a downward
 * drag is taken once the host says the content is ready to pull. The drag distance, never negative,
 * goes to onScrollOffset, and the release to onScrollReleased; the host moves the panel.
 */
public class VerticalScrollLayoutContainer extends LinearLayout {
    /** The host that moves the panel. */
    public interface ScrollListener {
        boolean isScrollingDown();

        boolean isReadyToPull();

        void onScrollOffset(float offset);

        void onScrollReleased();
    }

    private final int touchSlop;
    private ScrollListener listener;
    private float downY;
    private boolean dragging = false;

    public VerticalScrollLayoutContainer(Context context) {
        this(context, null);
    }

    public VerticalScrollLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVerscrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    // Raw coordinates, because the panel itself moves while it is dragged.
    private float getOffset(MotionEvent ev) {
        float dy = ev.getRawY() - downY;
        return listener.isScrollingDown() ? dy : -dy;
    }

    private boolean startsDrag(MotionEvent ev) {
        return getOffset(ev) > touchSlop && (!listener.isScrollingDown() || listener.isReadyToPull());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || startsDrag(ev);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: keep it, in case it becomes a drag.
                downY = ev.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || startsDrag(ev);
                if (dragging) {
                    listener.onScrollOffset(Math.max(0f, getOffset(ev)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    listener.onScrollReleased();
                }
                return true;
        }
        return true;
    }
}
