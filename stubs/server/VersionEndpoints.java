/* Stands in for the app's API server (local replacement): the app versions its operators published. */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The versions of the asked platform (all when none is asked), highest version code first. */
final class VersionEndpoints {
    private final Store store;

    VersionEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.withToken("GET", LocalServer.API + "/user/version", this::versions);
    }

    private Object versions(Router.Call c) {
        String platform = c.query("platforms");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : store.versions) {
            if (platform == null || platform.equalsIgnoreCase(v.get("platform").getAsString())) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject v) -> v.get("version_code").getAsInt()).reversed());
        return list;
    }
}
