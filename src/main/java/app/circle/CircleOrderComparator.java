/*
 * Orders circles by event start time, latest first: compareCircles compares the second argument's
 * time to the first's, so with times 5 and 9 the circle with 9 sorts ahead.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import java.util.Comparator;

class CircleOrderComparator implements Comparator {
	CircleOrderComparator(CircleListSorter circleListSorter) {
		this.sorter = circleListSorter;
	}

	@Override
	public int compare(Object obj, Object obj2) {
		return compareCircles((Circle) obj, (Circle) obj2);
	}

	public int compareCircles(Circle circle, Circle circle2) {
		return circle2.getCircleEStartTime().compareTo(circle.getCircleEStartTime());
	}

	final CircleListSorter sorter;
}
