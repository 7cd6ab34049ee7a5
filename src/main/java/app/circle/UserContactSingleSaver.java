/*
 * Saver that stores only the first contact of the list with insertOrReplace and ignores the rest
 * and the map; an empty list makes get(0) throw.
 */
package app.circle;

import app.share.Saver;
import cn.com.renlaza.diandi.sdk.model2.UserContact;

import java.util.List;
import java.util.Map;

class UserContactSingleSaver implements Saver<UserContact, Long> {

	final UserManager session;

	UserContactSingleSaver(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public void save(List<UserContact> entities, do_.a_2<UserContact, Long> dao, Map<String, Object> map) throws Exception {
		dao.insertOrReplace(entities.get(0));
	}
}
