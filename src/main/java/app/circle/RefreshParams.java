/*
 * Parameter map for the recent chat loader, carrying the refresh flag as a field and under
 * "refresh".
 */
package app.circle;

import java.util.HashMap;

class RefreshParams extends HashMap<String, Object> {
    final CircleRepository repository;
    final Boolean refresh;

    RefreshParams(CircleRepository repository, Boolean refresh) {
        this.repository = repository;
        this.refresh = refresh;

        put("refresh", refresh);
    }
}
