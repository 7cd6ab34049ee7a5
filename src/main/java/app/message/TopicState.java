/*
 * Holds the display state of one topic referenced by a notice: target id, title, circle id, chat
 * id and a loaded flag. The three-argument constructor immediately starts an asynchronous fetch on
 * an io thread. Its TopicInfoCallback fills the fields on the main thread and then calls refresh
 * on the listener. The one-argument constructor starts nothing and keeps the defaults.
 */
package app.message;

import app.circle.CircleRepository;

import cn.com.renlaza.diandi.model.Refreshable;

public class TopicState {
    /**
     * Null when built with the one-argument constructor, in which case TopicInfoCallback skips the
     * refresh.
     */
    Refreshable listener = null;
    Long targetId;
    Long chatId;
    String title = "";
    Long circleId = null;
    boolean loaded = false;

    public TopicState(Long targetId) {
        this.targetId = targetId;
    }

    public TopicState(Long topicId, Long circleId, Refreshable listener) {
        this.targetId = topicId;
        this.circleId = circleId;
        this.listener = listener;
        // The fetch starts as the last step, after targetId and listener are set, because the
        // callback needs both.
        loadTopic(circleId);
    }

    /**
     * Uses the circleId argument and the targetId field as the two keys of the lookup.
     */
    private void loadTopic(Long circleId) {
        CircleRepository.getInstance().getTopic(circleId, targetId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TopicInfoCallback(this));
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public Long getChatId() {
        return chatId;
    }

    public void setCircleId(Long circleId) {
        this.circleId = circleId;
    }

    public Long getCircleId() {
        return circleId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
