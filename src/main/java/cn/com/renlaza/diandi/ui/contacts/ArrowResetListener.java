/*
 * Rotates the given arrow view from 180 degrees back to 0 when the popup window is dismissed,
 * which undoes an opening rotation.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

class ArrowResetListener implements PopupWindow.OnDismissListener {

    final UserSpaceFragment adapter;
    final View arrowView;

    ArrowResetListener(UserSpaceFragment adapter, View arrow) {
        this.adapter = adapter;
        arrowView = arrow;
    }

    @Override
    public void onDismiss() {
        RotateAnimation animation = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The 0.5 pivots turn the arrow about its own centre, and fill-after keeps it at 0 degrees
        // once the animation ends.
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);
    }
}
