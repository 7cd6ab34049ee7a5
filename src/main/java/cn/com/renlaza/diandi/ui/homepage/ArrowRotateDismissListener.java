/*
 * Turns a popup's arrow back when the popup closes: on dismiss it runs a rotation from 180 to 0
 * degrees on the arrow.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 箭头旋转复位的解除监听
 */
class ArrowRotateDismissListener implements PopupWindow.OnDismissListener {
    /**
     * 箭头
     */
    final ImageView arrow;
    final HomeSpaceFragment.SpaceAdapter spaceAdapter;

    ArrowRotateDismissListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, ImageView arrow) {
        this.spaceAdapter = spaceAdapter;
        this.arrow = arrow;
    }

    @Override
    public void onDismiss() {
        //旋转复位
        RotateAnimation rotateAnimation = new RotateAnimation(
                180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // The 0.5 RELATIVE_TO_SELF pivots spin the arrow about its own centre, and fill-after
        // keeps the final frame applied once the animation ends.
        rotateAnimation.setFillAfter(true);
        arrow.startAnimation(rotateAnimation);
    }
}
