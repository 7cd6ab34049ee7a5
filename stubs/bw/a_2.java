/* Stand-in: Gson's TypeToken under its shortened name (a() getRawType, b() getType); reads the type argument from its subclass's generic superclass itself, since Gson 2.10's TypeToken refuses indirect subclasses. */
package bw;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    private final TypeToken<T> token;

    @SuppressWarnings("unchecked")
    protected a_2() {
        Class<?> c = getClass();
        while (c.getSuperclass() != a_2.class) {
            c = c.getSuperclass();
        }
        Type superclass = c.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type parameter.");
        }
        token = (TypeToken<T>) TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    /** For bs.q_2, which hands Gson's own TypeToken on as an a_2. */
    @SuppressWarnings("unchecked")
    public a_2(Type type) {
        token = (TypeToken<T>) TypeToken.get(type);
    }

    /** getRawType. */
    public Class<? super T> a() {
        return token.getRawType();
    }

    /** getType. */
    public Type b() {
        return token.getType();
    }
}
