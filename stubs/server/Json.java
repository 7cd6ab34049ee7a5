/* Stands in for the app's API server (local replacement): JSON through the app's own Gson, so names and dates match the app's models. */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Json {

    /** snake_case, "yyyy-MM-dd HH:mm:ss.S Z", only exposed fields: the app's GsonHolder. */
    static final Gson GSON = api.GsonHolder.getInstance().getGson();

    /** A list answer that also fills the envelope's total_count. */
    static final class Page {
        final Object items;
        final long total;

        Page(Object items, long total) {
            this.items = items;
            this.total = total;
        }
    }

    private Json() {
    }

    static JsonElement tree(Object value) {
        return value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
    }

    static <T> T read(byte[] body, Class<T> type) {
        T value = GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
        if (value == null) {
            throw AppError.http(400);
        }
        return value;
    }

    /**
     * The body read as the app's request class and written back as a tree: only the fields that
     * class has, under the names the app sends (for classes without getters).
     */
    static JsonObject fields(byte[] body, Class<?> type) {
        return tree(read(body, type)).getAsJsonObject();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A copy of target with every non-null field of changes put over it. */
    static <T> T merge(T target, JsonObject changes, Class<T> type) {
        JsonObject merged = tree(target).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                merged.add(e.getKey(), e.getValue());
            }
        }
        return GSON.fromJson(merged, type);
    }

    /** The app's CommonResponse: {"status", "response", "message", "total_count"}. */
    static String envelope(int status, Object response, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        Long total = null;
        if (response instanceof Page) {
            total = ((Page) response).total;
            response = ((Page) response).items;
        }
        o.add("response", response instanceof JsonElement ? (JsonElement) response : tree(response));
        o.addProperty("message", message);
        o.addProperty("total_count", total);
        return GSON.toJson(o);
    }
}
