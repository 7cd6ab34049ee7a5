/*
 * Handles each message pushed to the chat screen. Chat messages addressed to this circle and newer
 * than the last shown entry become MessageNotice entries in the fragment's message list:
 * notifications only when handleOperation accepts them, other messages only when no different
 * topic is open, which otherwise triggers a history reload. Each insert redraws the list, then
 * either scrolls to the bottom or shows a new-message notice.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.message.MessageNotice;
import app.model.MessageScope;
import app.model.MessageType;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Message;

class MessageArrivedSubscriber implements rx.functions.Action1 {
    final CircleChatFragment holder;

    MessageArrivedSubscriber(CircleChatFragment holder) {
        this.holder = holder;
    }

    @Override
    public void call(Object data) {
        // The incoming object must be a MessagePredict; any other type throws ClassCastException
        // here.
        handleMessage((MessagePredict) data);
    }

    public void handleMessage(MessagePredict msg) {
        CircleChatFragment.logger.info("meaasge arrived.");
        if (msg.getScope() == MessageScope.CHAT) {
            Message data = (Message) msg.getData();
            CircleChatFragment.logger.info("meaasge arrived target cids are." + data.getTargetCids());
            // Target ids must equal the text form of circleId exactly.
            if (data.getTargetCids().equals(holder.circleId + "")) {
                // Drops old or repeated messages: the new mid must exceed the last entry's id,
                // e.g. last 100 and mid 101 gives -1 and passes, while mid 100 gives 0 and is
                // skipped. An empty list or a last entry without an id always accepts.
                if (holder.messages.size() == 0 || holder.messages.getLast().getMessageId() == null
                        || holder.messages.getLast().getMessageId() - data.getMid() < 0) {
                    // The topic entry is hidden for every message passing these filters, even one
                    // skipped further down.
                    holder.hideTopicEntry();
                    MessageNotice notice = new MessageNotice(data.getMid(), data.getCid(), data.getUid(),
                            data.getTid(), data.getContentType(), holder);
                    if (data.getContentType() == MessageType.IN_CIRCLE_NOTIFICATION) {
                        try {
                            String content = data.getContent();
                            //对于绑定手机号的通知，不显示
                            if (content != null && "/user/bind/phone".equals(content)) {
                                return;
                            }

                            Long circleUid = null;
                            if (holder.circle != null) {
                                try {
                                    circleUid = holder.circle.getCircleOwner().longValue();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            boolean ret = notice.handleOperation(data.getMessageContent(), holder.isMember,
                                    holder.activity.getCircleName(), circleUid);
                            if (ret) {
                                // 只显示可见的通知消息
                                notice.setHidden(true);
                                // Inserting at size minus pendingCount keeps the trailing
                                // pendingCount entries last: with 10 entries and 2 pending the
                                // notice goes to index 8.
                                holder.messages.add(holder.messages.size() - holder.pendingCount.get(), notice);
                                if (holder.historyAdapter != null) {
                                    // While pendingScroll is set, two synthetic ACTION_DOWN events
                                    // at (0,0) are dispatched to the history list before it is
                                    // redrawn.
                                    if (holder.pendingScroll) {
                                        MotionEvent ev1 = MotionEvent.obtain(10, SystemClock.uptimeMillis(),
                                                MotionEvent.ACTION_DOWN, 0, 0, 0);
                                        MotionEvent ev2 = MotionEvent.obtain(10, SystemClock.uptimeMillis(),
                                                MotionEvent.ACTION_DOWN, 0, 0, 0);
                                        holder.historyList.dispatchTouchEvent(ev1);
                                        holder.historyList.dispatchTouchEvent(ev2);
                                    }
                                    holder.historyAdapter.notifyDataSetInvalidated();
                                }
                                // 自动滚动
                                if (holder.scrolledToBottom && !holder.loadingHistory && !holder.hasDraft
                                        && !holder.pendingScroll) {
                                    // Reached only when the list is already at the bottom, no
                                    // history is loading, no draft exists and no scroll is
                                    // pending; otherwise the user gets the new-message notice.
                                    holder.scrollToBottom();
                                } else {
                                    holder.showNewMsgNotice();
                                }
                            }
                        } catch (Exception e) {
                            // An exception while handling a notification is printed and swallowed,
                            // so later messages are still processed.
                            e.printStackTrace();
                        }
                    } else {
                        // Without a current topic the tid is 0, so the message is inserted
                        // whatever its topic.
                        long currentTid = holder.currentTopic == null ? 0 : holder.currentTopic.getTargetId();

                        // With a topic open and the message from another one, e.g. current 5 and
                        // tid 7, the whole history is reloaded instead of inserting the notice.
                        if (currentTid > 0 && data.getTid() - currentTid != 0) {
                            holder.activity.reloadHistory();
                        } else {
                            notice.setContent(data.getMessageContent());
                            notice.setDate(data.getCreationTime());
                            // The check keeps the insert index from going negative; if it fails
                            // the notice is dropped but the redraw and scroll step still run.
                            if (holder.pendingCount.get() >= 0
                                    && holder.messages.size() - holder.pendingCount.get() >= 0) {
                                holder.messages.add(holder.messages.size() - holder.pendingCount.get(), notice);
                            }

                            if (holder.historyAdapter != null) {
                                if (holder.pendingScroll) {
                                    MotionEvent ev1 = MotionEvent.obtain(10, SystemClock.uptimeMillis(),
                                            MotionEvent.ACTION_DOWN, 0, 0, 0);
                                    MotionEvent ev2 = MotionEvent.obtain(10, SystemClock.uptimeMillis(),
                                            MotionEvent.ACTION_DOWN, 0, 0, 0);
                                    holder.historyList.dispatchTouchEvent(ev1);
                                    holder.historyList.dispatchTouchEvent(ev2);
                                }
                                holder.historyAdapter.notifyDataSetInvalidated();
                            }
                            // 自动滚动
                            if (holder.scrolledToBottom && !holder.loadingHistory && !holder.hasDraft
                                    && !holder.pendingScroll) {
                                holder.scrollToBottom();
                            } else {
                                holder.showNewMsgNotice();
                            }
                        }
                    }
                }
            }
        }
    }
}
