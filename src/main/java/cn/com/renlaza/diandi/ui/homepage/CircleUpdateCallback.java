/*
 * Applies a circle delivered as an event to a chat list item. It sets the item's kind flags, title
 * and subtitle according to the circle type, then redraws the item through the fragment.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.ChatItem;
import app.model.ConversationType;
import event.EventListener;

class CircleUpdateCallback implements EventListener{
	
	final ChatItem circleItem;
	
	final ChatListFragment owner;
	
	CircleUpdateCallback(ChatItem item, ChatListFragment owner) {
		circleItem = item;
		this.owner = owner;
	}

	@Override
	public void call(Object event) {
		applyCircle((Circle) event);
	}
	
	public void applyCircle(Circle circle) {
		if (circle == null) {
			return;
    	}
    	
    	switch(circle.getCircleType()) {
    	case Self: 
    	case Single:
    		// Chat
    		circleItem.isPersonal = true;
    		circleItem.title = circleItem.resolveName(circle);
    		circleItem.subtitle = circleItem.resolveTitle(circle);
    		break;
    	// Event types set isEvent and then fall through into the default branch. They therefore
    	// also get isSystem set to false and take the circle's name and description as title and
    	// subtitle.
    	case Event:
    	case PublicEvent:
    	case PublicEventHidden:
    		// event
    		circleItem.isEvent = true;
        default:
            circleItem.isSystem = circle.getCircleType() == ConversationType.System ? true
                    : false;
    		circleItem.title = circle.getCircleName();
    		circleItem.subtitle = circle.getCircleDescription();
    	}
    	
    	circleItem.fragment.refreshItem(circleItem);
	}

}
