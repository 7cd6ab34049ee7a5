/*
 * Loader that reads the user settings whose UID equals the map's "uid" Long value.
 */
package app.circle;

import app.share.Loader;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.sdk.model2.UserSettingDao;

import java.util.List;
import java.util.Map;

class UserSettingLoader implements Loader<UserSetting, Long> {

	final UserManager session;

	UserSettingLoader(UserManager session) {
		super();
		this.session = session;
	}

	@Override
	public List<UserSetting> load(do_.a_2<UserSetting, Long> dao, Map<String, Object> map) {
		final Long uid = (Long) map.get("uid");
		return dao.queryBuilder().where(UserSettingDao.Properties.UID.eq(uid)).build()
				.forCurrentThread().list();
	}

	@Override
	public boolean check(List<UserSetting> list, Map<String, Object> map) {
		// Unlike UserLoader there is no "refresh" flag, so the result is accepted when at least
		// one row came back.
		return list.size() > 0;
	}
}
