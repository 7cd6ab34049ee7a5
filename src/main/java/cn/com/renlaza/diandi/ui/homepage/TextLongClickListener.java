/*
 * Long-click handler for a text message that opens the action menu with the text currently shown
 * in the holder's content view.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;
import app.model.MessageType;

class TextLongClickListener implements View.OnLongClickListener {
    final CircleChatFragment.ChatHistoryAdapter.MessageViewHolder holder;
    final MessageNotice message;
    final CircleChatFragment.ChatHistoryAdapter panel;
    TextLongClickListener(CircleChatFragment.ChatHistoryAdapter adapter,
                          CircleChatFragment.ChatHistoryAdapter.MessageViewHolder viewHolder, MessageNotice notice) {
        panel = adapter;
        holder = viewHolder;
        message = notice;
    }

    @Override
    public boolean onLongClick(View view) {
        // Setting the flag before the menu opens lets LinkSpan swallow the tap that ends this long
        // press, so a link in the text does not also open.
        panel.loadingFlag = true;
        panel.showMessageActionMenu(holder.contentView.getText().toString(), MessageType.Text, message);
        // Returning true consumes the long click, unlike the emoji and image handlers.
        return true;
    }
}
