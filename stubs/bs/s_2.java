/* Stand-in: Gson's JsonArray under its shortened name; iterates the real com.google.gson.JsonArray's elements, each wrapped as a v_2. */
package bs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Iterator;

public class s_2 extends v_2 implements Iterable<v_2> {

    s_2(JsonArray array) {
        super(array);
    }

    @Override
    public Iterator<v_2> iterator() {
        final Iterator<JsonElement> elements = element.getAsJsonArray().iterator();
        return new Iterator<v_2>() {
            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public v_2 next() {
                return v_2.of(elements.next());
            }
        };
    }
}
