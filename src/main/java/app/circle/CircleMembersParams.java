/*
 * Parameter map for the member list loader. It keeps the repository, circle id and circle as
 * fields and also puts the id under "cid" and the circle under "circle".
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import java.util.HashMap;

class CircleMembersParams extends HashMap<String, Object> {
    final CircleRepository repository;
    final Long circleId;
    final Circle circle;

    CircleMembersParams(CircleRepository repository, Long circleId, Circle circle) {
        this.repository = repository;
        this.circleId = circleId;
        this.circle = circle;

        // CircleUserLoader reads "cid" to query members and "circle" to compare the member count,
        // so both keys must be present.
        put("cid", circleId);
        put("circle", circle);
    }
}
