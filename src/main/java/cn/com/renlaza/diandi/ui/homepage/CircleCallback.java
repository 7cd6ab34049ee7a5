/*
 * Receives a fetched circle for a topic row and writes its name into that row. Errors are only
 * printed, and completion does nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import callback.ResultCallback;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.TopicTag;

class CircleCallback implements ResultCallback<Circle> {
	
	final TopicTag viewHolder;
	
	CircleCallback(TopicTag viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public void onComplete() {
		
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}

	@Override
	public void onSuccess(Circle circle) {
		// A null result leaves the row's name as it was.
		if (circle != null) {
			viewHolder.setCircleName(circle);
		}
	}
	
	

}
