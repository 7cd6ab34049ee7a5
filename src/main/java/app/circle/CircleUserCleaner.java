/*
 * Deletes the circle user row keyed by the Long stored under "cid" in the condition map, passing
 * the given dao to CircleUser.deleteByKey.
 */
package app.circle;

import app.share.Processor;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;

import java.util.Map;

class CircleUserCleaner implements Processor<CircleUser, Long> {
	CircleUserCleaner(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	public void process(do_.a_2<CircleUser, Long> dao,
			Map<String, Object> conditions) throws Exception {
		Long cid = (Long) conditions.get("cid");
		CircleUser.deleteByKey(dao, cid);
	}

	final CircleRepository repository;
}
