/* Stand-in: Guava's TypeToken under its shortened name (b() getType); a subclass of com.google.common.reflect.TypeToken. */
package br;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class b_2<T> extends TypeToken<T> {

    protected b_2() {
    }

    /** getType. */
    public Type b() {
        return getType();
    }
}
