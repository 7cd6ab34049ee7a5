/* Stand-in: Gson's JsonDeserializer under its shortened name (b(json, type, context) deserialize); q_2 hands it to Gson as a real JsonDeserializer. */
package bs;

import java.lang.reflect.Type;

public interface u_2<T> {
    T b(v_2 json, Type typeOfT, t_2 context) throws z_2;
}
