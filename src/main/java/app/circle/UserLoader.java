/*
 * Loader that queries users by the map's "uid" Long value and decides whether the rows it finds
 * can be used.
 */
package app.circle;

import app.share.Loader;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserDao;

import java.util.List;
import java.util.Map;

class UserLoader implements Loader<User, Long> {

	final UserManager session;

	UserLoader(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public List<User> load(do_.a_2<User, Long> dao, Map<String, Object> map) {
		final Long uid = (Long) map.get("uid");
		return dao.queryBuilder().where(UserDao.Properties.uid.eq(uid)).build()
				.forCurrentThread().list();
	}

	@Override
	public boolean check(List<User> list, Map<String, Object> map) {
		// A true "refresh" flag rejects the rows even when some match, and otherwise any match is
		// enough; the flag must be present, because unboxing null throws.
		return (!((Boolean) map.get("refresh"))) && list.size() > 0;
	}
}
