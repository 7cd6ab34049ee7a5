/*
 * Handles the forward action in a message's menu. It closes the menu and, when the activity
 * reports a network connection, schedules ForwardRunnable to start forwarding that message.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;

class ForwardClickListener3 implements View.OnClickListener
{
    final CircleChatFragment.ChatHistoryAdapter adapter;
    final MessageNotice item;
    
    ForwardClickListener3(CircleChatFragment.ChatHistoryAdapter chatHistoryAdapter, MessageNotice messageNotice)
    {
        adapter = chatHistoryAdapter;
        item = messageNotice;
    }

    public void onClick(View v)
    {
        if(adapter.actionMenu != null)
        {
            adapter.actionMenu.dismiss();
            adapter.actionMenu = null;
        }
        // Without a network the menu is still closed, but nothing is forwarded.
        if(adapter.fragment.activity.checkNetwork())
        {
            // The forward starts 300 ms later on the input field's message queue, so it runs after
            // the menu dismissal has been handled.
            adapter.fragment.inputEdit.postDelayed(new ForwardRunnable(this), 300);
        }
    }
}
