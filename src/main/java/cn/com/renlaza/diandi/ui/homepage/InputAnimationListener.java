/*
 * When its animation ends, sets the new space-message notice to View.INVISIBLE (4), so the notice
 * disappears but keeps its layout space. Start and repeat events are ignored.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.animation.Animation;

class InputAnimationListener implements Animation.AnimationListener
{
    final CircleSpaceFragment fragment;

    InputAnimationListener(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.fragment.newSpaceMsgNotice.setVisibility(4);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
