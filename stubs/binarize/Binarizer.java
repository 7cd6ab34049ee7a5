/* Stand-in: zxing core's HybridBinarizer under a shortened name; wraps the real one. */
package binarize;

import com.google.zxing.common.HybridBinarizer;

import decode.LuminanceSource;

public class Binarizer {

    private final com.google.zxing.Binarizer binarizer;

    public Binarizer(LuminanceSource source) {
        binarizer = new HybridBinarizer(source.toZxing());
    }

    public com.google.zxing.Binarizer toZxing() {
        return binarizer;
    }
}
