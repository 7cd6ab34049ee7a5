/*
 * Opens a sender's profile screen when the sender's part of a chat message row is tapped, passing
 * the message's sender id to that screen.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import app.message.MessageNotice;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;

class ContactClickListener implements View.OnClickListener
{
    final CircleChatFragment.ChatHistoryAdapter adapter;
    final MessageNotice item;
    
    ContactClickListener(CircleChatFragment.ChatHistoryAdapter chatHistoryAdapter, MessageNotice messageNotice)
    {
        adapter = chatHistoryAdapter;
        item = messageNotice;
    }

    public void onClick(View paramView) {
        Intent intent = new Intent(this.adapter.fragment.activity, ContactHomePageActivity.class);
        // The profile screen reads the sender's id from the "UID" extra.
        intent.putExtra("UID", this.item.getSenderId());
        this.adapter.fragment.startActivity(intent);
    }
}
