/*
 * Loader that returns every stored user contact and accepts the list only when each row is present
 * and has a cid.
 */
package app.circle;

import app.share.Loader;
import cn.com.renlaza.diandi.sdk.model2.UserContact;

import java.util.List;
import java.util.Map;

class UserContactListLoader implements Loader<UserContact, Long> {

	final UserManager session;

	UserContactListLoader(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public List<UserContact> load(do_.a_2<UserContact, Long> dao, Map<String, Object> map) {
		return dao.loadAll();
	}

	@Override
	public boolean check(List<UserContact> list, Map<String, Object> map) {
		// An empty table counts as not usable.
		if (list.size() == 0)
			return false;

		for (UserContact contact : list) {
			// A single null entry or missing cid rejects the whole list.
			if (contact == null || contact.getCid() == null)
				return false;
		}

		return true;
	}
}
