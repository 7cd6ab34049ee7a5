package app.circle;

import app.share.Saver;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;
import java.util.Map;

/**
 * Stores the users a query returned, replacing the rows with the same uid.
 */
class UserSaver implements Saver<User, Long> {
	final UserManager session;

	UserSaver(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public void save(List<User> entities, do_.a_2<User, Long> dao, Map<String, Object> map) throws Exception {
		dao.insertOrReplaceInTx(entities);
	}
}
