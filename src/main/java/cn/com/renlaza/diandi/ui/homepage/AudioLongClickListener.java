/*
 * Forwards a long press on an audio message row to the chat history adapter, which shows the
 * action menu for that message as an audio item.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;
import app.model.MessageType;

class AudioLongClickListener implements View.OnLongClickListener
{
    final CircleChatFragment.ChatHistoryAdapter adapter;
    final MessageNotice item;
    
    AudioLongClickListener(CircleChatFragment.ChatHistoryAdapter chatHistoryAdapter, MessageNotice messageNotice)
    {
        adapter = chatHistoryAdapter;
        item = messageNotice;
    }

    public boolean onLongClick(View v)
    {
        // No view is passed; the menu is built from the type and the message alone. Returning
        // false leaves the long click unconsumed.
        adapter.showMessageActionMenu(null, MessageType.Audio, item);
        return false;
    }
}
