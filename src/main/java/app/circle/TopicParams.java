/*
 * Parameter map for the topic list loader, holding the circle id as a field and under "cid".
 */
package app.circle;

import java.util.HashMap;

class TopicParams extends HashMap<String, Object> {
    final CircleRepository repository;
    final Long circleId;

    TopicParams(CircleRepository repository, Long circleId) {
        this.repository = repository;
        this.circleId = circleId;

        put("cid", circleId);
    }
}
