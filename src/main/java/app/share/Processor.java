/*
 * Runs one step over an a_2 with a filter map and may throw any Exception.
 */
package app.share;

import do_.a_2;

import java.util.Map;

public interface Processor<T, K> {
    void process(a_2<T, K> dao, Map<String, Object> filter) throws Exception;
}
