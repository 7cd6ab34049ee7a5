/* Stand-in: Gson's JsonElement under its shortened name (l() getAsJsonArray); wraps the real com.google.gson.JsonElement. */
package bs;

import com.google.gson.JsonElement;

public class v_2 {

    final JsonElement element;

    v_2(JsonElement element) {
        this.element = element;
    }

    static v_2 of(JsonElement element) {
        if (element.isJsonNull()) {
            return new x_2();
        }
        if (element.isJsonArray()) {
            return new s_2(element.getAsJsonArray());
        }
        return new v_2(element);
    }

    /** getAsJsonArray. */
    public s_2 l() {
        return new s_2(element.getAsJsonArray());
    }
}
