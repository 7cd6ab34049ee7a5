package server;

import app.model.SearchScope;

import cn.com.renlaza.diandi.sdk.model2.Circle;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The server's recommendations (stand-in): the circles its operators recommend in each category
 * of the discover tab, heaviest first; category -1 lists every category.
 */
final class RecommendEndpoints {
    private final Store store;

    RecommendEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.withToken("GET", LocalServer.API + "/user/recommend", this::recommend);
    }

    private Object recommend(Router.Call c) {
        List<JsonObject> list = new ArrayList<>();
        if (!SearchScope.CIRCLE.name().equalsIgnoreCase(c.query("type"))) {
            return list;
        }
        Long category = c.queryLong("categoryId");
        List<long[]> picked = new ArrayList<>();
        for (long[] rec : store.recommendations) {
            if (category == null || category == -1L || rec[0] == category) {
                picked.add(rec);
            }
        }
        picked.sort(Comparator.comparingLong((long[] rec) -> rec[2]).reversed());
        for (long[] rec : picked) {
            Store.CircleRec circle = store.circles.get(rec[1]);
            if (circle == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("meta", Json.tree(CircleEndpoints.view(store, circle, c.uid(), Circle.class)));
            o.addProperty("r_id", rec[1]);
            o.addProperty("target", rec[1]);
            o.add("target_type", Json.tree(SearchScope.CIRCLE));
            o.addProperty("weight", rec[2]);
            list.add(o);
        }
        return list;
    }
}
