/*
 * Queries every circle whose type is one of ConversationType's basic type names, and judges
 * whether that cached set can be used as it is. check rejects an empty result and returns false at
 * the first circle that fails any of its tests.
 */
package app.circle;

import app.model.ConversationType;
import app.share.Loader;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.Map;

class CircleByTypeLoader implements Loader<Circle, Long> {
	CircleByTypeLoader(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	public List<Circle> load(do_.a_2<Circle, Long> dao,
			Map<String, Object> conditions) {
		List<Circle> circles = dao.queryBuilder()
				.where(CircleDao.Properties.circleType
						.in(ConversationType.getBasicTypeNames()), new WhereCondition[0])
				.build().forCurrentThread().list();
		return circles;
	}

	@Override
	public boolean check(List<Circle> result, Map<String, Object> conditions) {
		if (result.size() == 0)
			return false;
		for (Circle circle : result) {
			// A circle fails when its member count or type is null, when it is not muted, or when
			// it is a non-system circle with zero members.
			if (circle.getCircleMemberCount() == null
					|| circle.getCircleType() == null || !circle.getMuted()
					|| (!circle.getCircleType().isSystem() && circle
							.getCircleMemberCount().equals(0))) {
				return false;
			}
		}
		return true;
	}

	final CircleRepository repository;
}
