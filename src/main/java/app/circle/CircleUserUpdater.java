/*
 * For every user in the list, queries the circle memberships whose uid equals that user's uid,
 * copies the user's avatar into each membership's custom avatar, and writes each row back with its
 * own update through the owner's DAO session.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.CircleUserDao;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;

/**
 * After a member's profile changed, gives their stored circle memberships the new avatar.
 */
class CircleUserUpdater implements rx.functions.Action1<List<User>> {
	final NotifyHandler owner;

	CircleUserUpdater(NotifyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void call(List<User> users) {
		for (User user : users) {
			// forCurrentThread ties the built query to the calling thread, so each call builds a
			// fresh one.
			List<CircleUser> memberships = owner.daoSession.getCircleUserDao().queryBuilder()
					.where(CircleUserDao.Properties.uid.eq(user.getUid())).build().forCurrentThread().list();
			for (CircleUser circleUser : memberships) {
				circleUser.setCustomUserAvatar(user.getAvatar());
				owner.daoSession.getCircleUserDao().update(circleUser);
			}
		}
	}
}
