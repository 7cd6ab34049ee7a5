package cn.com.renlaza.diandi.widget;

/**
 * Told of vertical swipes by a StraightGestureDectectLayout; up and down alternate.
 */
public interface StraightGestureListener {
    void onSwipeUp();

    void onSwipeDown();
}
