/* Stand-in: Gson's JsonDeserializationContext under its shortened name (a(json, type) deserialize); wraps the real context. */
package bs;

import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;

public class t_2 {

    private final JsonDeserializationContext context;

    t_2(JsonDeserializationContext context) {
        this.context = context;
    }

    public <T> T a(v_2 json, Type typeOfT) throws z_2 {
        return context.deserialize(json.element, typeOfT);
    }
}
