/* Stand-in: Guava's Joiner under its shortened name (a(sep) on, a() skipNulls, a(parts) join); wraps com.google.common.base.Joiner. */
package bo;

import com.google.common.base.Joiner;

public class b_2 {

    private final Joiner joiner;

    private b_2(Joiner joiner) {
        this.joiner = joiner;
    }

    /** on. */
    public static b_2 a(String separator) {
        return new b_2(Joiner.on(separator));
    }

    /** skipNulls. */
    public b_2 a() {
        return new b_2(joiner.skipNulls());
    }

    /** join. */
    public String a(Iterable<?> parts) {
        return joiner.join(parts);
    }
}
