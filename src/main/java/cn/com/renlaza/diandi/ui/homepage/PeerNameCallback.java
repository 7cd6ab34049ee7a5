/*
 * Shows, in a topic row's circle name view, the name of the first member who is not the signed-in
 * user, taken from a member list delivered as an event.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.TopicTag;
import event.EventListener;

import java.util.List;

class PeerNameCallback implements EventListener {

	final TopicTag viewHolder;

	PeerNameCallback(TopicTag viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public void call(Object event) {
		showPeerName((List<CircleUser>) event);
	}

	public void showPeerName(List<CircleUser> circleUsers) {
		// An empty list, or one holding only the signed-in user, leaves the current text
		// unchanged.
		if (circleUsers.size() > 0) {
			for (CircleUser user : circleUsers) {
				if (user.getUserId().longValue()
						- DiandiApplication.getInstance().getUserId()
								.longValue() == 0L) {

					continue;
				}

				viewHolder.circleName.setText(user.getName());
				break;
			}
		}
	}

}
