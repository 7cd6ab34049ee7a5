/*
 * Queries circles whose type falls in the event SQL filter and whose status matches the list
 * stored under "eventStatuses". It then checks the cached rows with the same per-circle tests the
 * type loader uses. EventStatusParams builds a map that holds the list under that key.
 */
package app.circle;

import app.model.ConversationType;
import app.model.EventStatus;
import app.share.Loader;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.Map;

class CircleEventStatusLoader implements Loader<Circle, Long> {
	CircleEventStatusLoader(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Circle> load(do_.a_2<Circle, Long> dao,
			Map<String, Object> conditions) {
		List eventStatuses = (List) conditions
				.get("eventStatuses");
		List<Circle> circles = dao.queryBuilder()
				.where(new WhereCondition.StringCondition(
						" circle_type in " + ConversationType.getEventSqlFilter()
								+ " and " + EventStatus.buildStatusFilter(eventStatuses)),
						new WhereCondition[0])
				.build().forCurrentThread().list();
		return circles;
	}

	@Override
	public boolean check(List<Circle> result, Map<String, Object> conditions) {
		if (result.size() == 0)
			return false;

		for (Circle circle : result) {
			// The rules match the type loader: an empty result, a null member count or type, an
			// unmuted circle, or zero members on a non-system circle all reject the set.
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
