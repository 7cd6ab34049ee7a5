/*
 * Receives a page of older messages and prepends them to the fragment's message list. Each message
 * becomes a MessageNotice. Circle notifications go through handleOperation and are added hidden,
 * while other messages get their expired flag, content and date. size counts the messages actually
 * added and is then used to keep the view on the same spot after the redraw.
 */
package cn.com.renlaza.diandi.ui.homepage;

import java.util.List;

import app.message.MessageNotice;
import app.model.MessageType;
import app.model.ValidityState;
import cn.com.renlaza.diandi.sdk.model2.Message;
import rx.Observer;

class MessageListCallback2 implements Observer<List> {

    final CircleChatFragment outer;

    MessageListCallback2(final CircleChatFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        // Hiding the indicator on error ends the loading state so the list is usable again.
        outer.hideLoadingIndicator();
        throwable.printStackTrace();
    }

    @Override
    public void onNext(List messages) {
        int size = messages.size();
        for (Message message : (List<Message>) messages) {
            // A message whose id equals that of the first held message is skipped, so the boundary
            // message is not added twice.
            if (outer.messages.size() > 0 &&
                    outer.messages.getFirst().getMessageId() != null &&
                    outer.messages.getFirst().getMessageId() - message.getMid() == 0) {
                size -= 1;
                continue;
            }
            MessageNotice item = new MessageNotice(message.getMid(), message.getCid(),
                    message.getUid(), message.getTid(), message.getContentType(), outer);
            if (message.getContentType() == MessageType.IN_CIRCLE_NOTIFICATION) {
                try {
                    // adminId stays null when the circle or its owner cannot be read, and
                    // handleOperation receives that null.
                    Long adminId = null;
                    if (outer.circle != null) {
                        try {
                            adminId = outer.circle.getCircleOwner().longValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A false result means the notification is not shown, so it is neither added
                    // nor counted.
                    if (!item.handleOperation(message.getMessageContent(), outer.isMember,
                            outer.activity.getCircleName(), adminId)) {
                        size -= 1;
                        continue;
                    }
                    item.setHidden(true);
                    // addFirst prepends, so items added later in this loop end up earlier in the
                    // list.
                    outer.messages.addFirst(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the notification takes it out of the count.
                    size -= 1;
                }
            } else {
                item.setChanged(message.getStatus() == ValidityState.Expired);
                item.setContent(message.getMessageContent());
                item.setDate(message.getCreationTime());
                outer.messages.addFirst(item);
            }
        }
        outer.historyAdapter.notifyDataSetInvalidated();
        outer.hideLoadingIndicator();
        // When every held message is new, size drops by one so the selection stays in range; e.g.
        // 10 added to an empty list gives 10 >= 10 and selects 9.
        if (size > 0 && size >= outer.messages.size()) {
            size -= 1;
        }
        // Index size is where the previous top item sits after the insert, so the view stays put.
        outer.historyList.setSelection(size);
    }
}
