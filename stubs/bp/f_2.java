/* Stand-in: Guava's Lists under its shortened name (a = newArrayList(Iterable)). */
package bp;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class f_2 {

    private f_2() {
    }

    /** newArrayList. */
    public static <E> ArrayList<E> a(Iterable<? extends E> elements) {
        return Lists.newArrayList(elements);
    }
}
