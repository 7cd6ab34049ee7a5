/*
 * Opens the chat screen for one topic row and hands the row's circle and topic ids to
 * SingleCircleActivity2 as intent extras.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.TopicTag;

class ChatOpenClickListener implements View.OnClickListener { 
	
	final TopicTag viewHolder;

    ChatOpenClickListener(TopicTag viewHolder) {
		this.viewHolder = viewHolder;
	}

    @Override
    public void onClick(View v) {

        Intent chatIntent = new Intent(viewHolder.fragment.activity, SingleCircleActivity2.class);
        // The "chat" flag travels with the ids, and the receiving screen reads all three by these
        // exact keys.
        chatIntent.putExtra("chat", true);
        chatIntent.putExtra("cid", viewHolder.circleId);
        chatIntent.putExtra("tid", viewHolder.topicId);
        viewHolder.fragment.startActivity(chatIntent);

    }

}
