/*
 * Toggles the input mode: when the emoji panel is visible (visibility 0) the click brings the
 * keyboard back, otherwise it opens the keyboard panel.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class EmojiToggleListener implements View.OnClickListener {
    final ItemDetailFragment owner;

    EmojiToggleListener(ItemDetailFragment itemDetailFragment) {
        this.owner = itemDetailFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.emojiAppendContainer.getVisibility() == 0) {
            owner.showKeyboard();
        } else {
            owner.openKeyboardPanel();
        }
    }
}
