/* Stands in for the app's API server (local replacement): the app's release list and the users' feedback (IUserService). */
package server;

import com.google.gson.JsonObject;

import app.model.ValidityState;

import cn.com.renlaza.diandi.sdk.model.user.DiandiVersion;
import cn.com.renlaza.diandi.sdk.model.user.Feedback;

import java.util.ArrayList;
import java.util.List;

final class SettingsEndpoints {

    private final Store store;

    SettingsEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        String u = LocalServer.API + "/user";
        r.withToken("GET", u + "/version", this::versions);
        r.withToken("POST", u + "/feedback", this::feedback);
    }

    static JsonObject release(String platform, String version, int versionCode, String detail, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("platform", platform);
        o.addProperty("version", version);
        o.addProperty("version_code", versionCode);
        o.addProperty("detail", detail);
        o.addProperty("url", url);
        o.add("last_update_time", Json.tree(Store.now()));
        return o;
    }

    /** The releases for the asked platform (all when none is asked), newest first. */
    private Object versions(Router.Call c) {
        String platform = c.query("platforms");
        List<DiandiVersion> list = new ArrayList<>();
        for (JsonObject v : store.versions) {
            if (platform == null || platform.equals(v.get("platform").getAsString())) {
                list.add(Json.GSON.fromJson(v, DiandiVersion.class));
            }
        }
        return list;
    }

    /** Keeps the text the user sent, with the user and the time, as pending. */
    private Object feedback(Router.Call c) {
        JsonObject f = c.fields(Feedback.class);
        String content = Json.str(f, "content");
        if (content == null || content.trim().isEmpty()) {
            throw AppError.http(400);
        }
        f.addProperty("uid", c.uid());
        f.add("status", Json.tree(ValidityState.Valid));
        f.add("submit_time", Json.tree(Store.now()));
        store.feedback.computeIfAbsent(c.uid(), k -> new ArrayList<>()).add(f);
        return Json.GSON.fromJson(f, Feedback.class);
    }
}
