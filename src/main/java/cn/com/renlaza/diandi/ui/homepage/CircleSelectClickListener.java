/*
 * Click handler on a chat message that switches the chat fragment to the topic the message
 * carries. It clears overlays, stores the topic, refreshes the topic display and scrolls to the
 * top.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;

class CircleSelectClickListener implements View.OnClickListener {
    final MessageNotice message;
    final CircleChatFragment.ChatHistoryAdapter panel;
    CircleSelectClickListener(CircleChatFragment.ChatHistoryAdapter adapter, MessageNotice notice) {
        panel = adapter;
        message = notice;
    }

    @Override
    public void onClick(View view) {
        // A message with no topic, or a target id below 1, does nothing and leaves the current
        // topic unchanged.
        if (message.getTopicInfo() == null
                || message.getTopicInfo().getTargetId() < 1) return;

        panel.chatFragment.clearOverlays();

        panel.chatFragment.currentTopic = message.getTopicInfo();
        panel.chatFragment.notifyTopicsUpdated();
        panel.chatFragment.scrollToTop();
    }
}
