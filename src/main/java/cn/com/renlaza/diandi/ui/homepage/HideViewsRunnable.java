/*
 * Collapses whichever bottom panels are open and then restores the input area. Unlike
 * HideEmojiRunnable, it also resets the emoji indicator image when the emoji panel was open.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import am.h_2;
import cn.com.renlaza.diandi.R;

class HideViewsRunnable implements Runnable {

    final CircleChatFragment outer;

    HideViewsRunnable(final CircleChatFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.bottomOptionsContainer.getVisibility() != View.GONE) {
            outer.resetOperationIndicator();
            outer.bottomOptionsContainer.setVisibility(View.GONE);
        }
        if (outer.emojiAppendContainer.getVisibility() != View.GONE) {
            // spread_emoji_icon is loaded before the panel is hidden, so the indicator shows the
            // collapsed state.
            h_2.a(outer.activity).load(Integer.valueOf(R.drawable.spread_emoji_icon)).into(outer.emojiIndicator);
            outer.emojiAppendContainer.setVisibility(View.GONE);
        }

        outer.setInputPan();
    }
}
