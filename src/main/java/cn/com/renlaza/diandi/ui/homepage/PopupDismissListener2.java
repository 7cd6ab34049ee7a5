/*
 * Dismiss listener that turns a circle popup's arrow back down when the popup closes.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final View arrow;

    PopupDismissListener2(CircleSpaceFragment.SpaceFeedAdapter outer, View arrow) {
        this.outer = outer;
        this.arrow = arrow;
    }

    @Override
    public void onDismiss() {
        // This reverses ExpandArrowClickListener, turning 180 to 0 degrees around the arrow's
        // centre. fillAfter keeps the arrow in its final, pointing-down position.
        RotateAnimation animDown = new RotateAnimation(
                180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animDown.setFillAfter(true);
        arrow.startAnimation(animDown);
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
}
