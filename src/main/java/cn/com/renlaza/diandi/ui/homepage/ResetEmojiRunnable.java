/*
 * Calls useAdjustPanMode, then collapses the emoji panel if it is showing and resets the indicator
 * to the expand icon.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import imaging.ImageLoader;
import cn.com.renlaza.diandi.R;

class ResetEmojiRunnable implements Runnable {

    private final CircleSpaceFragment fragment;

    ResetEmojiRunnable(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.useAdjustPanMode();
        // The check skips reloading the indicator image when the panel is already gone.
        if (fragment.emojiContainer.getVisibility() != View.GONE) {
            ImageLoader.with(fragment.activity)
                    .load(R.drawable.spread_emoji_icon)
                    .into(fragment.emojiIndicator);
            fragment.emojiContainer.setVisibility(View.GONE);
        }
    }

}
