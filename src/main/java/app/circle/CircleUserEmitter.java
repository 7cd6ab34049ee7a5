/*
 * Writes every given circle user in one transaction with insert-or-replace, so a row with an
 * existing key is overwritten instead of duplicated; the conditions map is not read.
 */
package app.circle;

import app.share.Saver;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;

import java.util.List;
import java.util.Map;

class CircleUserEmitter implements Saver<CircleUser, Long> {
	CircleUserEmitter(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	public void save(List<CircleUser> data,
			do_.a_2<CircleUser, Long> dao, Map<String, Object> conditions)
			throws Exception {
		dao.insertOrReplaceInTx(data);
	}

	final CircleRepository repository;
}
