/*
 * Hides the new-message notice and scrolls the chat to its bottom in one click.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/**
 * 隐藏新消息提示事件
 */
class ResetClickListener implements View.OnClickListener {

    final CircleChatFragment host;

    ResetClickListener(CircleChatFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        host.hideNewMsgNotice();
        host.scrollToBottom();
    }
}
