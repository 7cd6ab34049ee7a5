/*
 * Holds the single Gson used by every ApiAdapter converter, built once when the holder is first
 * requested.
 */
package api;

import bs.q_2;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;

/**
 * Gson解析
 */
public class GsonHolder {

    private static GsonHolder instance = null;
    /**
     * The chain on q_2 receives lowercase-with-underscores field naming, the numerical enum
     * factory, the media list converter keyed to List<MCMediaObject>, and a date pattern.
     */
    private Gson gson = new q_2()
            .b()
            .a(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .a(new NumericalEnumTypeAdapterFactory())
            .a(new MediaObjectListType().getType(), new MediaObjectListConverter())
            .a().a("yyyy-MM-dd HH:mm:ss.S Z")
            .c();

    public static GsonHolder getInstance() {
        if (instance == null) {
            instance = new GsonHolder();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
