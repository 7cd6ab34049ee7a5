/* Stands in for the app's API server (local replacement): spam reports of IRelationService. */
package server;

import com.google.gson.JsonObject;

import app.model.JoinRequestStatus;

import cn.com.renlaza.diandi.sdk.model.message.SpamRecord;

final class SpamEndpoints {

    private final Store store;

    SpamEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.withToken("POST", LocalServer.API + "/relation/spam", this::report);
    }

    /** A report against a space message, user or circle, waiting for review. */
    private SpamRecord report(Router.Call c) {
        JsonObject o = c.fields(SpamRecord.class);
        if (!o.has("target") || !o.has("target_type")) {
            throw new IllegalArgumentException("no report target");
        }
        o.addProperty("spam_id", store.newId());
        o.addProperty("uid", c.uid());
        o.add("status", Json.tree(JoinRequestStatus.Kept));
        o.add("generate_time", Json.tree(Store.now()));
        store.spamReports.add(o);
        return Json.GSON.fromJson(o, SpamRecord.class);
    }
}
