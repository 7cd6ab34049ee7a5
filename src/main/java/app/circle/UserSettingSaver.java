/*
 * Saver that writes only the first setting of the list with insertOrReplace and ignores the map;
 * an empty list makes get(0) throw.
 */
package app.circle;

import app.share.Saver;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;

import java.util.List;
import java.util.Map;

class UserSettingSaver implements Saver<UserSetting, Long> {

	final UserManager session;

	UserSettingSaver(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public void save(List<UserSetting> entities, do_.a_2<UserSetting, Long> dao, Map<String, Object> map) throws Exception {
		dao.insertOrReplace(entities.get(0));
	}
}
