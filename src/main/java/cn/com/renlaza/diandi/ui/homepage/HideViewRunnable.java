package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HideViewRunnable implements Runnable {

    private final CircleHomeView fragment;

    HideViewRunnable(CircleHomeView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Restores the input mode, then always hides the emoji panel.
        fragment.adjustPanInput();
        fragment.emojiContainer.setVisibility(View.GONE);
    }

}
