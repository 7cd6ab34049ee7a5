/*
 * Loader that reads the user contacts whose uid equals the map's "contactUid" value and decides
 * whether the result can be used.
 */
package app.circle;

import app.share.Loader;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.model2.UserContactDao;

import java.util.List;
import java.util.Map;

class UserContactByUidLoader implements Loader<UserContact, Long> {

	final UserManager session;

	UserContactByUidLoader(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public List<UserContact> load(do_.a_2<UserContact, Long> dao, Map<String, Object> map) {
		// The "contactUid" entry must hold a Long; a value of another type fails the cast.
		final Long contactUid = (Long) map.get("contactUid");
		return dao.queryBuilder().where(UserContactDao.Properties.uid.eq(contactUid)).build()
				.forCurrentThread().list();
	}

	@Override
	public boolean check(List<UserContact> list, Map<String, Object> map) {
		// Only the first row is checked: it must exist and have a cid, and an empty list fails.
		return list.size() > 0 && list.get(0) != null && list.get(0).getCid() != null;
	}
}
