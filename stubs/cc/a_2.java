/* Stand-in: zxing core's BitArray under its shortened name (a() getSize, b(i) set); wraps the real one. */
package cc;

import com.google.zxing.common.BitArray;

public class a_2 {

    private final BitArray bits;

    public a_2(int size) {
        bits = new BitArray(size);
    }

    public int a() {
        return bits.getSize();
    }

    public void b(int i) {
        bits.set(i);
    }
}
