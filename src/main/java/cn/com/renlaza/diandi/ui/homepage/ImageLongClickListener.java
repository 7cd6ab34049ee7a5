/*
 * Long-click handler for an image message that opens the adapter's action menu with the image type
 * and no text.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;
import app.model.MessageType;

class ImageLongClickListener implements View.OnLongClickListener {
    final MessageNotice message;
    final CircleChatFragment.ChatHistoryAdapter panel;
    ImageLongClickListener(CircleChatFragment.ChatHistoryAdapter adapter, MessageNotice notice) {
        panel = adapter;
        message = notice;
    }

    @Override
    public boolean onLongClick(View view) {
        panel.showMessageActionMenu(null, MessageType.Image, message);
        // Returning false leaves the long click unconsumed, unlike the text handler.
        return false;
    }
}
