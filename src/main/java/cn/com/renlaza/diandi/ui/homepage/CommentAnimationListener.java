/*
 * Listens to the slide-out animation that CommentOpenClick starts. When that animation ends, it
 * sets the new-comment notice to View.INVISIBLE (4), which hides the notice but keeps its layout
 * space.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.animation.Animation;

class CommentAnimationListener implements Animation.AnimationListener
{
    final CommentOpenClick clickListener;

    CommentAnimationListener(CommentOpenClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        clickListener.fragment.newCommentNotice.setVisibility(4);
    }
}
