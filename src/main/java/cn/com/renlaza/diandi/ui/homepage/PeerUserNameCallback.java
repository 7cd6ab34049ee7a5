/*
 * Sets a chat item's title to the display name of the first circle member who is not the signed-in
 * user, taken from a list delivered as an event, then redraws the item.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.ChatItem;
import event.EventListener;

import java.util.List;

class PeerUserNameCallback implements EventListener {

	final ChatItem circleItem;

	PeerUserNameCallback(ChatItem circleItem) {
		this.circleItem = circleItem;
	}

	@Override
	public void call(Object event) {
		applyPeerUserName((List<CircleUser>) event);
	}

	public void applyPeerUserName(List<CircleUser> circleUsers) {
		if (circleUsers.size() > 0) {
			for (CircleUser user : circleUsers) {
				// Members whose id matches the signed-in user are skipped, and the break stops the
				// loop after a single redraw.
				if (user.getUserId().longValue()
						- DiandiApplication.getInstance().getUserId()
								.longValue() == 0L) {

					continue;
				}

				circleItem.title = user.getDisplayName();
				circleItem.fragment.refreshItem(circleItem);
				break;
			}
		}
	}

}
