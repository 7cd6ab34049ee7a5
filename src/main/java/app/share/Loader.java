/*
 * Loads a list of T through an a_2 under a filter map; check judges a list against that same
 * filter.
 */
package app.share;

import do_.a_2;

import java.util.List;
import java.util.Map;

public interface Loader<T, K> {
    List<T> load(a_2<T, K> dao, Map<String, Object> filter);
    boolean check(List<T> list, Map<String, Object> filter);
}
