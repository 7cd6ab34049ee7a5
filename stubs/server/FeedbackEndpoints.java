/* Stands in for the app's API server (local replacement): feedback of IUserService and spam reports of IRelationService. */
package server;

import com.google.gson.JsonObject;

import app.model.JoinRequestStatus;
import app.model.ValidityState;

import cn.com.renlaza.diandi.sdk.model.message.SpamRecord;
import cn.com.renlaza.diandi.sdk.model.user.Feedback;

final class FeedbackEndpoints {

    private final Store store;

    FeedbackEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.withToken("POST", LocalServer.API + "/user/feedback", this::feedback);
        r.withToken("POST", LocalServer.API + "/relation/spam", this::report);
    }

    /** Kept with its sender and time; empty content is refused. */
    private Feedback feedback(Router.Call c) {
        JsonObject o = c.fields(Feedback.class);
        if (!o.has("content") || o.get("content").getAsString().trim().isEmpty()) {
            throw new IllegalArgumentException("empty feedback");
        }
        o.addProperty("uid", c.uid());
        o.add("status", Json.tree(ValidityState.Valid));
        o.add("submit_time", Json.tree(Store.now()));
        store.feedbacks.add(o);
        return Json.GSON.fromJson(o, Feedback.class);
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
