/*
 * Post-processes the member list fetched for a circle. When the circle is muted and its stored
 * member count differs from the list size, it saves the new count through the repository's
 * session. It then sorts the list in place by sort key and returns that same list.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;

import functions.Transformer;

import java.util.Collections;
import java.util.List;

class CircleMembersTransformer implements Transformer<List<CircleUser>, List<CircleUser>> {
    final CircleRepository repository;
    final Circle circle;

    CircleMembersTransformer(CircleRepository repository, Circle circle) {
        this.repository = repository;
        this.circle = circle;
    }

    @Override
    public List<CircleUser> call(List<CircleUser> circleUsers) {
        // keep the stored member count in step with the fetched members
        if (circle.getMuted() && !circle.getCircleMemberCount().equals(circleUsers.size())) {
            circle.setCircleMemberCount(circleUsers.size());
            repository.daoSession.getCircleDao().save(circle);
        }
        // Sorts the given list itself rather than a copy, so the caller's list is reordered too.
        Collections.sort(circleUsers, new CircleUserComparator(this));
        return circleUsers;
    }
}
