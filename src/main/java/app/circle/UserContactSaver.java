/*
 * Saver that writes all given contacts with insertOrReplaceInTx, so rows with existing keys are
 * replaced and the batch is written in one transaction; the map is unused.
 */
package app.circle;

import app.share.Saver;
import cn.com.renlaza.diandi.sdk.model2.UserContact;

import java.util.List;
import java.util.Map;

class UserContactSaver implements Saver<UserContact, Long> {

	final UserManager session;

	UserContactSaver(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public void save(List<UserContact> entities, do_.a_2<UserContact, Long> dao, Map<String, Object> map) throws Exception {
		dao.insertOrReplaceInTx(entities);
	}
}
