/*
 * Receives a fetched circle for a chat list item, copies its fields into the item, then asks the
 * fragment to redraw that item.
 */
package cn.com.renlaza.diandi.ui.homepage;

import callback.ResultCallback;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.ChatItem;

class CircleResultCallback implements ResultCallback<Circle> {
	
	final ChatItem circleItem;
	
	CircleResultCallback(ChatItem circleItem) {
		this.circleItem = circleItem;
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
		// The refresh runs only after the update so the redraw sees the new fields, and a null
		// circle changes nothing.
		if (circle != null) {
			circleItem.updateFromCircle(circle);
			circleItem.fragment.refreshItem(circleItem);
		}
	}

}
