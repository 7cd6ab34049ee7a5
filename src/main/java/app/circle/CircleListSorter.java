/*
 * An RxJava action that sorts a circle list in place with CircleOrderComparator, so callers get
 * the same list object back, reordered with the latest event start time first.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import java.util.Collections;
import java.util.List;

class CircleListSorter implements rx.functions.Action1 {
	CircleListSorter(CircleRepository circleRepository) {
		this.repository = circleRepository;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void call(Object obj) {
		// The raw Action1 receives an Object, so an argument that is not a list fails this cast.
		sortCircles((List<Circle>) obj);
	}

	public void sortCircles(List<Circle> circles) {
		Collections.sort(circles, new CircleOrderComparator(this));
	}

	final CircleRepository repository;
}
