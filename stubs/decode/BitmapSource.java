/* Stand-in: zxing core's BinaryBitmap under a shortened name; wraps the real one. */
package decode;

import binarize.Binarizer;

import com.google.zxing.BinaryBitmap;

public class BitmapSource {

    private final BinaryBitmap bitmap;

    public BitmapSource(Binarizer binarizer) {
        bitmap = new BinaryBitmap(binarizer.toZxing());
    }

    public BinaryBitmap toZxing() {
        return bitmap;
    }
}
