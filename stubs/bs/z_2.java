/* Stand-in: Gson's JsonParseException under its shortened name; a subclass of the real one. */
package bs;

import com.google.gson.JsonParseException;

public class z_2 extends JsonParseException {

    public z_2(Throwable cause) {
        super(cause);
    }
}
