/*
 * Rotates the anchor view from 180 degrees back to 0 about its own center when a popup window is
 * dismissed, undoing a flipped arrow.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

class ArrowResetDismissListener implements PopupWindow.OnDismissListener {
    private final ItemDetailFragment owner;
    private final View anchorView;

    ArrowResetDismissListener(ItemDetailFragment owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        final RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Fill-after keeps the view at 0 degrees once the animation ends.
        rotateAnimation.setFillAfter(true);
        this.anchorView.startAnimation(rotateAnimation);
    }
}
