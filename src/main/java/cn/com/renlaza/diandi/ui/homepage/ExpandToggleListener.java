/*
 * Toggles between the emoji panel and the keyboard. If the emoji container is View.VISIBLE (0), it
 * switches to the keyboard; otherwise it shows the emoji panel.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    ExpandToggleListener(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (this.fragment.emojiContainer.getVisibility() == 0) {
            this.fragment.switchToKeyboard();
        } else {
            this.fragment.showEmojiPanel();
        }
    }
}
