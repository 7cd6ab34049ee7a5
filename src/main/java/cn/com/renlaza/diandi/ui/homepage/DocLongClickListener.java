/*
 * Forwards a long press on a document message row to the chat history adapter, which shows the
 * action menu for that message as a document item.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;
import app.model.MessageType;

class DocLongClickListener implements View.OnLongClickListener
{
    final CircleChatFragment.ChatHistoryAdapter adapter;
    final MessageNotice item;
    
    DocLongClickListener(CircleChatFragment.ChatHistoryAdapter chatHistoryAdapter, MessageNotice messageNotice)
    {
        adapter = chatHistoryAdapter;
        item = messageNotice;
    }

    public boolean onLongClick(View v)
    {
        // No view is passed. Returning false leaves the long click unconsumed.
        adapter.showMessageActionMenu(null, MessageType.Doc, item);
        return false;
    }
}
