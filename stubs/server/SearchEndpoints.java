/* Stands in for the app's search server (local replacement): ISearchService's circle search. */
package server;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.requests.SearchRequest;
import app.model.ConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SearchEndpoints {
    private final Store store;

    SearchEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        // The app sends its search requests without a token.
        r.open("POST", LocalServer.SEARCH + "/search/simpleTextQuery/circle", this::circles);
    }

    /** The public circles and events whose name holds the text, ignoring case; blank text finds none. */
    private Object circles(Router.Call c) {
        String text = Json.str(c.fields(SearchRequest.class), "text");
        List<Circle> found = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return found;
        }
        String word = text.trim().toLowerCase(Locale.ROOT);
        for (Store.CircleRec circle : store.circles.values()) {
            ConversationType type = circle.type();
            String name = Json.str(circle.info, "circle_name");
            if (!circle.deleted() && (type == ConversationType.PublicCircle || type == ConversationType.PublicEvent)
                    && name != null && name.toLowerCase(Locale.ROOT).contains(word)) {
                found.add(CircleEndpoints.view(store, circle, 0L, Circle.class));
            }
        }
        return found;
    }
}
