/*
 * Click handler that makes the first topic tag the only selected one. The tag stored in the chat
 * fragment's emptyView field is deselected, and the first tag replaces it, carrying the topic's
 * target id as its view tag.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.TopicState;

class SelectFirstTagClickListener implements View.OnClickListener {
    final TopicState option;
    final CircleChatFragment.TopicTagsHolder holder;
    SelectFirstTagClickListener(CircleChatFragment.TopicTagsHolder tagsHolder, TopicState topicState) {
        holder = tagsHolder;
        option = topicState;
    }

    @Override
    public void onClick(View view) {
        // On the first pick nothing is stored yet, so only the new tag becomes selected.
        if (holder.chatFragment.emptyView != null) {
            holder.chatFragment.emptyView.setSelected(false);
        }

        holder.tagView1.setSelected(true);
        holder.chatFragment.emptyView = holder.tagView1;
        holder.chatFragment.emptyView.setTag(option.getTargetId());
    }
}
