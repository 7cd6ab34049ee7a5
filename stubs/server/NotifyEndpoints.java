/* Stands in for the app's API server (local replacement): the notify sync of INotifyService. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** A user's notifies are made by Store.notify; sync ids count 1, 2, 3 ... per user. */
final class NotifyEndpoints {

    private final Store store;

    NotifyEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.withToken("GET", LocalServer.API + "/notify", this::sync);
        r.withToken("GET", LocalServer.API + "/notify/tail", this::tail);
    }

    /** The notifies with syncId < sync_id <= syncIdMax (no syncId: from the first; no syncIdMax: to the last). */
    private Object sync(Router.Call c) {
        Long from = c.queryLong("syncId");
        Long to = c.queryLong("syncIdMax");
        JsonArray list = new JsonArray();
        for (JsonObject n : store.notifies.getOrDefault(c.uid(), new ArrayList<>())) {
            long id = n.get("sync_id").getAsLong();
            if ((from == null || id > from) && (to == null || id <= to)) {
                list.add(n);
            }
        }
        return list;
    }

    /** The user's newest notify, or null. */
    private Object tail(Router.Call c) {
        List<JsonObject> list = store.notifies.getOrDefault(c.uid(), new ArrayList<>());
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
