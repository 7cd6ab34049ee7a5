/* Stand-in: Gson's JsonNull under its shortened name; wraps com.google.gson.JsonNull.INSTANCE. */
package bs;

import com.google.gson.JsonNull;

public class x_2 extends v_2 {

    x_2() {
        super(JsonNull.INSTANCE);
    }
}
