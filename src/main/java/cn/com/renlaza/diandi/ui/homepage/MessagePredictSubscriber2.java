/*
 * Handles the outcome of publishing one chat item. A MessagePredict result copies id, content and
 * date from its Message into the item, calls setSent(false) and setUnread(false), and repositions
 * the item among pending messages. It then redraws, posts a TopicMessage on the event bus and
 * schedules a scroll to the bottom. Any other value calls setSent(true) and redraws.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Message;

import app.message.MessageNotice;
import rx.functions.Action1;
import model.TopicMessage;

class MessagePredictSubscriber2 implements Action1<Object> {

    final CircleChatFragment outer;

    MessagePredictSubscriber2(final CircleChatFragment fragment, final MessageNotice item) {
        outer = fragment;
        this.item = item;
    }

    @Override
    public void call(Object object) {
        Message message;
        MessagePredict predict = null;
        if (MessagePredict.class.isInstance(object)) {
            predict = (MessagePredict)object;
            message = (Message)predict.getData();
            item.setMessageId(message.getMid());
            item.setContent(message.getMessageContent());
            item.setDate(message.getCreationTime());
            item.setSent(false);
            item.setUnread(false);
            // pendingCount is shared with other sends. After it is decremented, the item is moved
            // so that count entries follow it; e.g. with 10 messages including this one and count
            // 2, it is removed and reinserted at 9 - 2 = 7.
            int count = outer.pendingCount.decrementAndGet();
            // At count 0 the item keeps its current position.
            if (count > 0) {
                outer.messages.remove(item);
                outer.messages.add(outer.messages.size() - count, item);
            }
            outer.historyAdapter.notifyDataSetInvalidated();
            DianDiApp.getEventBus().post(new TopicMessage(outer.circleId, message));
            outer.scheduleScrollToBottom();
        } else {
            item.setSent(true);
            outer.historyAdapter.notifyDataSetInvalidated();
        }
    }

    final MessageNotice item;
}
