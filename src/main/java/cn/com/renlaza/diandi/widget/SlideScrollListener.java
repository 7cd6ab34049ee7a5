package cn.com.renlaza.diandi.widget;

/**
 * Told of horizontal slides by a SlidableFrameLayout. The offset is in pixels from where the
 * slide began, positive to the right.
 */
public interface SlideScrollListener {
    /** Whether a slide may begin now. */
    boolean canSlide();

    void onSlideStart();

    void onSlide(int offset);

    void onSlideEnd();
}
