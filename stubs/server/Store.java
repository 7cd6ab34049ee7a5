/* Stands in for the app's API server (local replacement): the in-memory store. */
package server;

import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Everything the server knows. Not thread-safe by itself: every access holds this object's
 * monitor (the router runs each request inside synchronized (store)).
 */
final class Store {

    /** A verify code sent to a phone, with the captcha id the app hands back. */
    static final class Code {
        final String captchaId;
        final String code;
        final long expiresAt;

        Code(String captchaId, String code, long expiresAt) {
            this.captchaId = captchaId;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** An uploaded file: its bytes, type and name, who sent it and the other upload parts. */
    static final class StoredFile {
        final byte[] bytes;
        final String contentType;
        final String filename;
        final long owner;
        final Map<String, String> parts;

        StoredFile(byte[] bytes, String contentType, String filename, long owner, Map<String, String> parts) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.filename = filename;
            this.owner = owner;
            this.parts = parts;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;

    final Map<Long, User> users = new LinkedHashMap<>();
    /** uid -> "salt:sha256(salt + password)". */
    final Map<Long, String> passwords = new HashMap<>();
    final Map<String, Auth> tokens = new HashMap<>();
    /** phone ("86-12345") -> the last code sent to it. */
    final Map<String, Code> codes = new HashMap<>();
    final Map<Long, UserSetting> settings = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    /** invitation code -> uid of the user it was issued for (0 for the server itself). */
    final Map<String, Long> inviteCodes = new HashMap<>();

    static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    long newUid() {
        return nextUid++;
    }

    /** Random lowercase hex of the given number of bytes. */
    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    User userByName(String name) {
        for (User u : users.values()) {
            if (name != null && name.equals(u.getName())) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.getPhone())) {
                return u;
            }
        }
        return null;
    }

    void setPassword(long uid, String password) {
        String salt = randomHex(8);
        passwords.put(uid, salt + ":" + sha256(salt + password));
    }

    boolean checkPassword(long uid, String password) {
        String stored = passwords.get(uid);
        if (stored == null || password == null) {
            return false;
        }
        String salt = stored.substring(0, stored.indexOf(':'));
        return stored.equals(salt + ":" + sha256(salt + password));
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
