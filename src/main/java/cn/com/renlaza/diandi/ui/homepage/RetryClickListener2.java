/*
 * Opens the adapter's resend dialog for a message when its retry control is tapped.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;

class RetryClickListener2 implements View.OnClickListener
{
    final CircleChatFragment.ChatHistoryAdapter adapter;
    final MessageNotice item;
    
    RetryClickListener2(CircleChatFragment.ChatHistoryAdapter chatHistoryAdapter, MessageNotice messageNotice)
    {
        adapter = chatHistoryAdapter;
        item = messageNotice;
    }

    @Override
    public void onClick(View v)
    {
        adapter.showResendDialog(item);
    }
}
