/*
 * Processor that deletes all user contact rows through the dao it is given and ignores the map
 * argument.
 */
package app.circle;

import app.share.Processor;
import cn.com.renlaza.diandi.sdk.model2.UserContact;

import java.util.Map;

class UserContactClearer implements Processor<UserContact, Long> {

	final UserManager session;

	UserContactClearer(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public void process(do_.a_2<UserContact, Long> dao, Map<String, Object> map) throws Exception {
		dao.deleteAll();
	}
}
