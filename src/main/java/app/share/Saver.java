/*
 * Saves a list of T through an a_2 under a filter map and may throw any Exception.
 */
package app.share;

import do_.a_2;

import java.util.List;
import java.util.Map;

public interface Saver<T, K> {
    void save(List<T> list, a_2<T, K> dao, Map<String, Object> filter) throws Exception;
}
