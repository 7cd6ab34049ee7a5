/*
 * Listens for the end of the FadeOutTask animation, then removes the back-to-top view from layout
 * and clears the activity's hideTask reference.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HomePageDialogListener extends AnimatorListenerAdapter {
    final HomePageActivity2.FadeOutTask owner;
    HomePageDialogListener(HomePageActivity2.FadeOutTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.activity.backToTopView.setVisibility(View.GONE);
        // Clearing hideTask only here means it stays non-null until the fade has fully finished.
        owner.activity.hideTask = null;
    }
}
