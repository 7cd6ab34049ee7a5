/*
 * Rebuilds the fragment's topic tags from a fetched topic list: valid topics become TopicState
 * entries in topicTags with their ids in pendingTopicIds, and the topic open in topic mode is
 * refreshed from the list or, if expired, left by going back. The tag views and topic panel are
 * then refreshed, with an optional delayed scroll to the end.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import app.message.TopicState;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Topic;

import java.util.List;

class TopicListCallback implements rx.Observer<List<Topic>> {
    final CircleChatFragment fragment;
    final boolean scrollToEnd;

    TopicListCallback(CircleChatFragment fragment, boolean scrollToEnd) {
        this.fragment = fragment;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        CircleChatFragment.logger.info("get topic list error");
    }

    @Override
    public void onNext(List<Topic> data) {
        fragment.topicTags.clear();
        fragment.pendingTopicIds.clear();
        for (Topic msg : data) {
            TopicState topicState = new TopicState(msg.getTid());
            topicState.setTitle(msg.getTopicName());
            topicState.setChatId(msg.getUid());
            topicState.setCircleId(msg.getCid());
            // Statuses other than Valid and Expired are ignored, and expired topics never enter
            // topicTags.
            switch (msg.getStatus()) {
                case Valid:
                    fragment.topicTags.add(topicState);
                    fragment.pendingTopicIds.add(msg.getTid());
                    // 更新话题信息和圈子信息
                    if (fragment.topicMode && fragment.currentTopic != null
                            && fragment.currentTopic.getTargetId() - msg.getTid() == 0) {
                        // Clearing topicMode on the first match refreshes the open topic at most
                        // once per response.
                        fragment.topicMode = false;
                        fragment.currentTopic.setTitle(msg.getTopicName());
                        fragment.currentTopic.setCircleId(msg.getCid());
                        fragment.currentTopic.setChatId(msg.getUid());
                        fragment.scrollToTop();
                    }
                    break;
                case Expired:
                    // 如果当前话题失效，则退回到圈子会话
                    if (fragment.topicMode && fragment.currentTopic != null
                            && fragment.currentTopic.getTargetId() - msg.getTid() == 0) {
                        // topicMode is cleared before going back, so a repeated expired entry does
                        // not trigger a second back press.
                        fragment.topicMode = false;
                        fragment.activity.onBackPressed();
                        Toast.makeText(fragment.activity, R.string.topic_invalid_notice, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
        fragment.refreshTopicTags();
        // 控制topic面板可见
        fragment.showTopicPanel();
        // 滚动到底部
        if (scrollToEnd) {
            // The scroll runs 300 ms later from topicScroll's message queue, after this refresh
            // has returned.
            fragment.topicScroll.postDelayed(new ScrollToBottomRunnable(this), 300);
        }
    }
}
