/*
 * Click handler that moves the tag selection to the third topic tag. It deselects whatever tag the
 * fragment's emptyView field held and tags the new one with the topic's target id.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.TopicState;

class SelectThirdTagClickListener implements View.OnClickListener {
    final CircleChatFragment.TopicTagsHolder holder;
    final TopicState option;
    SelectThirdTagClickListener(CircleChatFragment.TopicTagsHolder tagsHolder, TopicState topicState) {
        holder = tagsHolder;
        option = topicState;
    }

    @Override
    public void onClick(View view) {
        if (holder.chatFragment.emptyView != null) {
            holder.chatFragment.emptyView.setSelected(false);
        }

        // Selecting before storing keeps exactly one of the three tag views selected at a time.
        holder.tagView3.setSelected(true);
        holder.chatFragment.emptyView = holder.tagView3;
        holder.chatFragment.emptyView.setTag(option.getTargetId());
    }
}
