/*
 * Rebuilds the whole chat list from a fetched history page: the fragment's messages are cleared,
 * pendingCount reset to zero and each message turned into a MessageNotice added at the front, so
 * the list ends in reverse of the input order, e.g. input m3, m2, m1 gives m1, m2, m3. The list is
 * then redrawn and scrolled to the bottom.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.Message;
import app.message.MessageNotice;
import app.model.MessageType;
import app.model.ValidityState;

import java.util.List;

class MessageListCallback implements rx.Observer<List<Message>> {
    final CircleChatFragment holder;

    MessageListCallback(CircleChatFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        holder.hideLoadingIndicator();
    }

    @Override
    public void onNext(List<Message> data) {
        holder.messages.clear();
        holder.pendingCount.set(0);
        for (Message msg : data) {
            // Skips a message whose mid equals that of the entry added just before it, so
            // consecutive duplicates collapse to one.
            if (holder.messages.size() > 0
                    && holder.messages.getFirst().getMessageId() - msg.getMid() == 0) {
                continue;
            }
            // The circle id comes from the fragment's circleId string rather than the message, and
            // must parse as a long.
            MessageNotice notice = new MessageNotice(msg.getMid(), Long.valueOf(Long.parseLong(holder.circleId)),
                    msg.getUid(), msg.getTid(), msg.getContentType(), holder);
            if (msg.getContentType() == MessageType.IN_CIRCLE_NOTIFICATION) {
                try {
                    Long circleUid = null;
                    if (holder.circle != null) {
                        try {
                            circleUid = holder.circle.getCircleOwner().longValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    boolean ret = notice.handleOperation(msg.getMessageContent(), holder.isMember,
                            holder.activity.getCircleName(), circleUid);
                    if (ret) {
                        // 只显示可见的通知消息
                        notice.setHidden(true);
                        holder.messages.addFirst(notice);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Expired messages are flagged through setChanged before they are added.
                notice.setChanged(msg.getStatus() == ValidityState.Expired);
                notice.setContent(msg.getMessageContent());
                notice.setDate(msg.getCreationTime());
                holder.messages.addFirst(notice);
            }
        }
        // Without an adapter the list is filled but neither redrawn nor scrolled, and the loading
        // indicator stays up.
        if (holder.historyAdapter != null) {
            holder.historyAdapter.notifyDataSetChanged();
            holder.hideLoadingIndicator();

            holder.scrollToBottom();
            holder.scheduleScrollToBottom();
        }
    }
}
