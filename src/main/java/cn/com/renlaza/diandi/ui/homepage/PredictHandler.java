/*
 * Feeds predicted messages whose target is not SPACE into the fragment's recent chats, with one
 * updateRecentChat call per target circle id. Some in-circle notifications are filtered out first.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.model.ApiEndpoint;
import app.model.MessageScope;
import app.model.MessageType;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import event.EventListener;

/**
 * Predict Message handler
 * */
class PredictHandler implements EventListener {
	
	final ChatListFragment owner;
	
	PredictHandler(ChatListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void call(Object event) {
		handlePredict((MessagePredict)event);
	}

	public void handlePredict(MessagePredict predict) {
		if (predict.getTarget() != MessageScope.SPACE) {
			Message message = (Message) predict.getValue();
			// Target circle ids arrive as one comma-separated string. For example, "12,34" yields
			// two calls, one for 12 and one for 34.
			String[] targetCids = message.getTargetCids().split(",");
			if (message.getContentType() == MessageType.IN_CIRCLE_NOTIFICATION) { // Handle notifications

				Operation op = null;
				try {
					op = message.getMessageContent().getNotification().getOperation();
					String opName = op.getPath();
					 // A phone-binding notification path returns early, so it never reaches the
					 // recent chats.
					 if (opName != null
					       && "/user/bind/phone".equals(opName)) {
					
							 return;
					 }
				} catch(Exception e) {
					e.printStackTrace();
				}

				ApiEndpoint type = Notify.findType(op);
				if (null == type) {
					type = ApiEndpoint.NULL;
				}

				// UC_BREAK notifications are dropped here as well. Every other type, including
				// NULL, goes on to update the recent chats.
				switch (type) {
                case UC_BREAK:
                    return;

				default:
					break;
				}

			}

			for (int i = 0; i < targetCids.length; i++) {
                owner.updateRecentChat(targetCids[i], message);
			}
		}
	}
	
	

}
