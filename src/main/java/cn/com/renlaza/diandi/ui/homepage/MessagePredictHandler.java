/*
 * Filters incoming message events before the activity handles them. Space-scoped events are
 * dropped. In-circle notifications are also dropped when their operation path is the phone-binding
 * path or their type resolves to UC_BREAK. Every other message is passed to handleIncomingMessage
 * once for each id in its comma-separated target list.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import app.model.ApiEndpoint;
import app.model.MessageScope;
import app.model.MessageType;

class MessagePredictHandler implements rx.functions.Action1 {
    final HomePageActivity2 activity;
    MessagePredictHandler(HomePageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object arg) {
        handlePredict((MessagePredict) arg);
    }

    public void handlePredict(MessagePredict predict) {
        if (predict.getTarget() == MessageScope.SPACE) {
            // 不显示空间消息
            return;
        }
        Message message = (Message)predict.getValue();
        // For example, target ids "12,34" split into two ids, so the same message is handled
        // twice.
        String[] cids = message.getTargetCids().split(",");
        if (message.getContentType() == MessageType.IN_CIRCLE_NOTIFICATION) {
            Operation operation = null;
            try {
                operation = message.getMessageContent().getNotification().getOperation();
                String path = operation.getPath();
                if (path != null && "/user/bind/phone".equals(path)) {
                    return;
                }
            } catch (Exception e) {
                // The exception is only printed, and processing continues with operation possibly
                // still null, which findType then receives.
                e.printStackTrace();
            }

            ApiEndpoint type = Notify.findType(operation);
            // A null type becomes ApiEndpoint.NULL, because switching on a null enum would throw
            // NullPointerException.
            if(type == null) type = ApiEndpoint.NULL;

            switch (type) {
                case UC_BREAK:
                    return;
                default:
                    break;
            }
        }
        for(int i = 0; i < cids.length; i++) {
            HomePageActivity2.handleIncomingMessage(activity, cids[i], message);
        }
    }
}
