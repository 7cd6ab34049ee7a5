/*
 * Opens the topic operation dialog on long press unless the press ended a swipe, in which case
 * sentFlag is cleared instead; false is returned on both paths, leaving the long press unconsumed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.TopicState;

class TopicLongClickListener2 implements View.OnLongClickListener {
    final CircleChatFragment fragment;
    final TopicState topic;

    TopicLongClickListener2(CircleChatFragment fragment, TopicState topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View view) {
        if (fragment.sentFlag) {
            fragment.sentFlag = false;
            return false;
        }
        fragment.showTopicOperationDialog(topic);
        return false;
    }
}
