package cn.com.renlaza.diandi.ui.comment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Turns the down arrow half a turn and lists every circle of the message in a popup anchored on
 * it. ArrowResetDismissListener turns the arrow back when the popup closes.
 */
class ArrowClickListener implements View.OnClickListener {
    final ItemDetailFragment fragment;

    ArrowClickListener(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing to list before the message detail has been loaded.
        if (fragment.detail == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(
                0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        fragment.arrowIcon.startAnimation(animation);
        fragment.showCircleList(fragment.detail.getSortedCircles(), fragment.arrowIcon);
    }
}
