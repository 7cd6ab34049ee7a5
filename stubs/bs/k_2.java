/* Stand-in: Gson's Gson under its shortened name (a(json, type) fromJson, a(src[, type]) toJson); wraps the real com.google.gson.Gson. */
package bs;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

public class k_2 {

    private final Gson gson;

    k_2(Gson gson) {
        this.gson = gson;
    }

    /** The real Gson, for Retrofit's GsonConverter. */
    public Gson toGson() {
        return gson;
    }

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T a(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String a(Object src) {
        return gson.toJson(src);
    }

    public String a(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(Reader json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
