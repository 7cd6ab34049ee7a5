/*
 * Switches input panels: when emojiAppendContainer is visible it calls switchToEmojiPanel,
 * otherwise it switches to the keyboard.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/**
 * 二级面板显示切换点击监听器
 */
class SecondPanelToggleClickListener implements View.OnClickListener {

    final CircleChatFragment host;

    SecondPanelToggleClickListener(CircleChatFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        if (host.emojiAppendContainer.getVisibility() == View.VISIBLE) {
            host.switchToEmojiPanel();
        } else {
            host.switchToKeyboard();
        }
    }
}
