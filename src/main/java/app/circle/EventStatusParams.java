/*
 * A condition map for CircleEventStatusLoader that exposes the status list under the
 * "eventStatuses" key and also keeps it as a field.
 */
package app.circle;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("serial")
class EventStatusParams extends HashMap<String, Object> {
	EventStatusParams(CircleRepository circle, List eventStatuses) {
		this.repository = circle;
		this.eventStatuses = eventStatuses;

		put("eventStatuses", eventStatuses);
	}

	final CircleRepository repository;
	final List eventStatuses;

}
