/* Stand-in: zxing core's RGBLuminanceSource under a shortened name (width, height, ARGB pixels); wraps the real one. */
package decode;

import com.google.zxing.RGBLuminanceSource;

public class LuminanceSource {

    private final com.google.zxing.LuminanceSource source;

    public LuminanceSource(int width, int height, int[] pixels) {
        source = new RGBLuminanceSource(width, height, pixels);
    }

    public com.google.zxing.LuminanceSource toZxing() {
        return source;
    }
}
