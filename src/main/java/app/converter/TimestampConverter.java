/*
 * Maps a Timestamp to its epoch-millisecond Long and back, passing null through in both
 * directions; tClass is not read.
 */
package app.converter;

import java.sql.Timestamp;

public class TimestampConverter {

    public Long toLong(Timestamp value) {
        return value != null ? value.getTime() : null;
    }

    public Timestamp toTimestamp(Class<Timestamp> tClass, Long value) {
        return value != null ? new Timestamp(value) : null;
    }
}
