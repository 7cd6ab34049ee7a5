/*
 * Sets a topic row's circle title when a circle arrives as an event. One-to-one and self circles
 * show a name that the row resolves, and all other types show their own circle name.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.TopicTag;
import event.EventListener;

class CircleTitleCallback implements EventListener {
	
	final TopicTag viewHolder;
	
	CircleTitleCallback(TopicTag viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public void call(Object event) {
		// The event is cast without a check, so it must be a Circle or null.
		showCircleTitle((Circle)event);
	}
	
	public void showCircleTitle(Circle circle) {
        if (circle != null) {

            switch (circle.getCircleType()) {
            case Self:
            case Single:
                viewHolder.circleName.setText(viewHolder.resolveName(circle));
                break;
            default:
            	viewHolder.circleName.setText(circle.getCircleName());
                break;
            }
        }
	}

}
