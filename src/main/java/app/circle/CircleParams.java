/*
 * Parameter map for the circle detail loader, holding the circle id as a field and under the key
 * "cid".
 */
package app.circle;

import java.util.HashMap;

class CircleParams extends HashMap<String, Object> {
    final CircleRepository repository;
    final Long circleId;

    CircleParams(CircleRepository repository, Long circleId) {
        this.repository = repository;
        this.circleId = circleId;

        put("cid", circleId);
    }
}
