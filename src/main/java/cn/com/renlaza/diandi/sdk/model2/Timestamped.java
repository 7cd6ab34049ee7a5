/*
 * Exposes an entity's timestamp and revision number as read-only getters.
 */
package cn.com.renlaza.diandi.sdk.model2;

import java.sql.Timestamp;

public interface Timestamped {
    Timestamp getTimestamp();
    Long getRevision();
}
