/* Stand-in: zxing core's ResultPoint under its shortened name; is the real one. */
package bx;

import com.google.zxing.ResultPoint;

public class t_2 extends ResultPoint {
    public t_2(float x, float y) {
        super(x, y);
    }
}
