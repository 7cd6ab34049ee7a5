/*
 * Rebuilds the favourite topic tags row from a recent-topics result, removing any existing tags
 * first. Of the first three entries, each one that is not expired becomes a TopicTag view with
 * topic and circle names and is added to the row. The topic container visibility is refreshed
 * after each result.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;
import app.model.ValidityState;

import java.util.List;

class RecentTopicsCallback implements rx.Observer<List> {
    final ChatListFragment owner;
    RecentTopicsCallback(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(List recentTopics) {
        owner.favorTopicTagsContainer.removeAllViews();
        if(recentTopics.size() <= 0) {
            owner.updateTopicContainerVisibility();
        }
        else {
            // Only the first three entries are examined, so expired ones among them reduce the
            // count. For example, [expired, A, B, C] shows only A and B.
            for(int i = 0; i < recentTopics.size() && i < 3; i++) {
                RecentTopic recentTopic = (RecentTopic) recentTopics.get(i);
                if(recentTopic.getStatus() == ValidityState.Expired) {
                    continue;
                }
                // The bottom tags container is shown as soon as one valid topic appears; nothing
                // here hides it again.
                if(owner.bottomTagsContainer.getVisibility() != View.VISIBLE) {
                    owner.bottomTagsContainer.setVisibility(View.VISIBLE);
                }
                // The tag is inflated with a null parent, so it carries no layout params from the
                // layout file; the explicit params set below fill that gap.
                View view = LayoutInflater.from(owner.activity).inflate(R.layout.topic_tag_item_layout, null);
                ChatListFragment.TopicTag topicTag = owner.new TopicTag(view, recentTopic.getCid(), recentTopic.getTid(), true);
                LinearLayout.LayoutParams layoutParams = null;
                // Later tags reuse the first tag's params, so every tag shares the 12 dp left and
                // 5 dp right margins set for the first one.
                if(owner.favorTopicTagsContainer.getChildCount() > 0) {
                    layoutParams = (LinearLayout.LayoutParams)owner.favorTopicTagsContainer.getChildAt(0).getLayoutParams();
                }
                else {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.leftMargin = owner.dpToPx(12);
                    layoutParams.rightMargin = owner.dpToPx(5);
                }
                topicTag.root.setLayoutParams(layoutParams);
                topicTag.setNames(recentTopic.getTopicName(), recentTopic.getCircleName());
                owner.favorTopicTagsContainer.addView(topicTag.root);
            }
            owner.updateTopicContainerVisibility();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
