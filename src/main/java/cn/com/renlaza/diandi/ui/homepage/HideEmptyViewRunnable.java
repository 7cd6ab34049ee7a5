/*
 * Runnable that switches the fragment to adjust-pan and hides the emoji container without checking
 * its current visibility.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HideEmptyViewRunnable implements Runnable {
    final HomeSpaceFragment homeFragment;

    HideEmptyViewRunnable(HomeSpaceFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run()
    {
        homeFragment.setAdjustPan();
        homeFragment.emojiContainer.setVisibility(View.GONE);
    }
}
