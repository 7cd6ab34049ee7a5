/*
 * Runnable that switches the fragment to adjust-pan and, when the emoji container is not already
 * GONE, resets the emoji indicator to the spread icon and hides the container.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class HideSpreadIconRunnable implements Runnable {
    final HomeSpaceFragment homeFragment;

    HideSpreadIconRunnable(HomeSpaceFragment homeFragment)
    {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run()
    {
        homeFragment.setAdjustPan();
        // A container that is already GONE skips the icon reset, so posting this again only
        // repeats setAdjustPan.
        if (homeFragment.emojiContainer.getVisibility() != View.GONE) {
            am.h_2.a(homeFragment.activity).load(Integer.valueOf(R.drawable.spread_emoji_icon)).into(homeFragment.emojiIndicator);
            homeFragment.emojiContainer.setVisibility(View.GONE);
        }
    }
}
