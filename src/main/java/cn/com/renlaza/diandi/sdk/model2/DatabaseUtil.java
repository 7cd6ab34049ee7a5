/*
 * Static helpers for the database layer. They give the ordered migration list that
 * DevOpenHelper.onUpgrade walks, a per-device database name built from a base name and the
 * device's ANDROID_ID, and a staleness check over Timestamped records.
 */
package cn.com.renlaza.diandi.sdk.model2;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseUtil {

    private static final Logger logger = LoggerFactory.getLogger(DatabaseUtil.class);

    private static String androidId;

    /**
     * Entries are applied in list order and filtered by version, so a new step goes at the end
     * with the next version, and the helper's version must be raised to match. Each call builds a
     * fresh fixed-size list.
     */
    public static List<DatabaseMigration> getMigrations() {
        return Arrays.asList(
                new DatabaseMigration(22, new EmptyMigration()),
                new DatabaseMigration(23, new AuthPreservingMigration()),
                new DatabaseMigration(24, new CommentTableMigration()),
                new DatabaseMigration(25, new ColumnAddMigration())
        );
    }

    /**
     * Null, "diandi" and "diandi.db" all give "default". Any other name loses a trailing ".db" and
     * is hashed with MD5 as "name:Android:androidId". For example, "notes.db" becomes the digest
     * of "notes:Android:" plus the id. The 16 digest bytes are decoded as a String with the
     * platform charset, not hex-encoded.
     */
    public static String hashDatabaseName(Context context, String name) {
        if (name == null) {
            return "default";
        }
        if (name.endsWith(".db")) {
            name = name.substring(0, name.length() - 3);
        }
        if ("diandi.db".equals(name + ".db")) {
            return "default";
        }
        // The static androidId field is overwritten on each call that reaches this point.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new String(md5.digest((name + ":Android:" + androidId).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException ignored) {
            return "default";
        }
    }

    /**
     * Returns true for a null or empty collection, or when any record lacks a timestamp or
     * revision, or when timestamp millis plus revision is at most ts. Example: timestamp 1000 and
     * revision 500 count as expired at ts 1500 but not at ts 1499. A null ts throws when it is
     * unboxed for the comparison.
     */
    public static boolean anyExpired(Collection<? extends Timestamped> records, Long ts) {
        if (records == null || records.size() == 0) {
            return true;
        }
        for (Timestamped record : records) {
            if (record.getRevision() == null || record.getTimestamp() == null ||
                    record.getTimestamp().getTime() + record.getRevision() <= ts) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the current wall-clock time in milliseconds as ts.
     */
    public static boolean anyExpired(Collection<? extends Timestamped> records) {
        return anyExpired(records, System.currentTimeMillis());
    }
}
