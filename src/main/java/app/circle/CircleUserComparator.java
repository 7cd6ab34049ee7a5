/*
 * Orders circle members by ascending sort key through compareTo; a null sort key on the first
 * member throws NullPointerException.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.CircleUser;

import java.util.Comparator;

class CircleUserComparator implements Comparator<CircleUser> {
    final CircleMembersTransformer sorter;

    CircleUserComparator(CircleMembersTransformer sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(CircleUser circleUser1, CircleUser circleUser2) {
        return circleUser1.getSortKey().compareTo(circleUser2.getSortKey());
    }
}
