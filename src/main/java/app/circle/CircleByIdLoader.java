/*
 * Loads the circle whose cid matches the "cid" entry of the condition map, and decides whether
 * that cached row is complete enough to use. load runs a greenDAO query bound to the calling
 * thread, and check inspects only the first row it returns.
 */
package app.circle;

import app.share.Loader;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.Map;

class CircleByIdLoader implements Loader<Circle, Long> {
	CircleByIdLoader(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	public List<Circle> load(do_.a_2<Circle, Long> dao,
			Map<String, Object> conditions) {
		// The map must hold a Long under "cid"; a value of any other type fails this cast.
		Long cid = (Long) conditions.get("cid");
		List<Circle> circles = dao.queryBuilder()
				.where(CircleDao.Properties.cid.eq(cid), new WhereCondition[0])
				.build().forCurrentThread().list();
		return circles;
	}

	@Override
	public boolean check(List<Circle> result, Map<String, Object> conditions) {
		if (result.size() == 0)
			return false;
		Circle circle = result.get(0);
		// A row counts as incomplete when its member count or type is missing, when a non-system
		// circle reports zero members, or when a public circle has no custom type.
		if (circle == null || circle.getCircleMemberCount() == null
				|| circle.getCircleType() == null
				|| (!circle.getCircleType().isSystem() && circle
						.getCircleMemberCount().equals(0))
				|| (circle.getCircleType().isPublic() && circle.getCustomCircleType() == null)) {
			return false;
		}

		return true;
	}

	final CircleRepository repository;
}
