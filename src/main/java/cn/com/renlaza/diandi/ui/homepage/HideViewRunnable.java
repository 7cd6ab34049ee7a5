/*
 * Calls the fragment's useAdjustPanMode and then hides the emoji panel, leaving the emoji
 * indicator icon unchanged.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HideViewRunnable implements Runnable {

    private final CircleSpaceFragment fragment;

    HideViewRunnable(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.useAdjustPanMode();
        fragment.emojiContainer.setVisibility(View.GONE);
    }

}
