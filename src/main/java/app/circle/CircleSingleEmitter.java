/*
 * Stores only the first circle of the given list and replaces any row with the same key. It skips
 * that circle without error when it is null, has no type, or is a public circle with no custom
 * type.
 */
package app.circle;

import app.share.Saver;
import cn.com.renlaza.diandi.sdk.model2.Circle;

import java.util.List;
import java.util.Map;

class CircleSingleEmitter implements Saver<Circle, Long> {
	CircleSingleEmitter(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	public void save(List<Circle> data,
			do_.a_2<Circle, Long> dao, Map<String, Object> conditions)
			throws Exception {
		// An empty list throws here, and any items after the first are ignored.
		Circle circle = data.get(0);
		if (circle == null || circle.getCircleType() == null
				|| (circle.getCircleType().isPublic() && circle.getCustomCircleType() == null)) {
			return;
		}

		dao.insertOrReplace(circle);
	}

	final CircleRepository repository;

}
