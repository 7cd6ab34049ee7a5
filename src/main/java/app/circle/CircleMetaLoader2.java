/*
 * Reads every circle meta row, newest favourite time first, with ties broken by the newest message
 * creation time. The cached rows are kept unless a refresh is asked for.
 */
package app.circle;

import app.share.Loader;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.CircleMetaDao;

import java.util.List;
import java.util.Map;

class CircleMetaLoader2 implements Loader<CircleMeta, Long> {
	CircleMetaLoader2(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	public List<CircleMeta> load(do_.a_2<CircleMeta, Long> dao,
			Map<String, Object> conditions) {
		List<CircleMeta> circleMetas = dao
				.queryBuilder()
				.orderDesc(CircleMetaDao.Properties.lastFavoTime,
						CircleMetaDao.Properties.messageCreationTime)
				.build().forCurrentThread().list();
		return circleMetas;
	}

	@Override
	public boolean check(List<CircleMeta> result,
			Map<String, Object> conditions) {
		// Passes only when "refresh" is false and at least one row exists; a missing "refresh"
		// entry fails when the Boolean is unboxed.
		return !((Boolean) conditions.get("refresh")) && result.size() > 0;
	}

	final CircleRepository repository;
}
