/* Stand-in: byte-array concatenation under an invented name (prependIv = Guava's Bytes.concat(iv, data)). */
package crypto;

import com.google.common.primitives.Bytes;

public final class CipherUtils {
    private CipherUtils() {
    }

    public static byte[] prependIv(byte[] iv, byte[] data) {
        return Bytes.concat(iv, data);
    }
}
