/*
 * Parameter map for the single-member loader, holding the circle and user ids as fields and under
 * "cid" and "uid".
 */
package app.circle;

import java.util.HashMap;

class CircleUserParams extends HashMap<String, Object> {
    final CircleRepository repository;
    final Long circleId;
    final Long userId;

    CircleUserParams(CircleRepository repository, Long circleId, Long userId) {
        this.repository = repository;
        this.circleId = circleId;
        this.userId = userId;

        put("cid", circleId);
        put("uid", userId);
    }
}
