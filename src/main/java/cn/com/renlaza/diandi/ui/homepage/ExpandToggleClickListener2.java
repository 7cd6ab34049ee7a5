/*
 * Switches between the emoji panel and the keyboard for the comment input, depending on whether
 * the fragment's emoji container is showing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ExpandToggleClickListener2 implements View.OnClickListener {
    private final HomeSpaceFragment fragment;

    ExpandToggleClickListener2(HomeSpaceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // A visibility of 0 is View.VISIBLE.
        if (this.fragment.emojiContainer.getVisibility() == 0) {
            this.fragment.showKeyboardWithEmojiIcon();
        } else {
            this.fragment.showEmojiPanel();
        }

    }
}
