/*
 * Fills a chat item's subtitle from a list of circle members delivered as an event. It takes the
 * first member who is not the signed-in user.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.ChatItem;
import event.EventListener;

import java.util.List;

class FirstPeerUserCallback implements EventListener {

	final ChatItem circleItem;

	FirstPeerUserCallback(ChatItem item) {
		circleItem = item;
	}

	@Override
	public void call(Object event) {
		applyFirstPeerUser((List<CircleUser>) event);
	}

	public void applyFirstPeerUser(List<CircleUser> circleUsers) {
		if (circleUsers.size() > 0) {
			for (CircleUser user : circleUsers) {
				// For example, members [me, 42, 57] give member 42's subtitle and one redraw. A
				// list holding only me changes nothing.
				if (user.getUserId().longValue()
						- DiandiApplication.getInstance().getUserId()
								.longValue() == 0L) {

					continue;
				}

				// First PeerUser
				circleItem.subtitle = user.getSubtitle();
				circleItem.fragment.refreshItem(circleItem);
				break;
			}
		}
	}

}
