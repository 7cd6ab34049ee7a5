/*
 * Three event phases, plus a builder that turns a chosen set of them into a SQL condition over
 * circle_estart_time and circle_eend_time, compared with the current time in milliseconds.
 */
package app.model;

import java.util.Date;
import java.util.List;

public enum EventStatus {

    NotStarted,

    Ongoing,

    Ended;

    public static String buildStatusFilter(List<EventStatus> statuses) {
        // No statuses means no restriction, because " 1 " is always true.
        if (statuses == null || statuses.size() == 0) {
            return " 1 ";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        String separator = "";
        // Read once so that every clause compares against the same instant.
        String now = String.valueOf(new Date().getTime());
        // The first pass appends the empty separator and later passes append " or ". For example,
        // [NotStarted, Ended] at now=1000 gives "(circle_estart_time > 1000 or circle_eend_time
        // <1000)".
        for (EventStatus eventStatus : statuses) {
            buffer.append(separator);
            if (separator.equals("")) {
                separator = " or ";
            }
            switch (eventStatus) {
                case NotStarted:
                    buffer.append("circle_estart_time > " + now);
                    break;
                case Ongoing:
                    // Ongoing includes both bounds and a missing end, so an event that starts or
                    // ends exactly at now counts as Ongoing, not NotStarted or Ended.
                    buffer.append("(circle_estart_time <=" + now +
                            " AND (circle_eend_time is NULL or circle_eend_time >=" + now + "))");
                    break;
                case Ended:
                    buffer.append("circle_eend_time <" + now);
                    break;
                default:
                    buffer.append(" 1 ");
                    break;
            }
        }
        buffer.append(")");
        return buffer.toString();
    }
}
