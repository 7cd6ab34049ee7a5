/* Stand-in: Guava's Lists.newArrayList under an invented name (toArrayList(items)). */
package collect;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> ArrayList<T> toArrayList(Iterable<? extends T> items) {
        return Lists.newArrayList(items);
    }
}
