/* Stand-in: zxing core's NotFoundException under its shortened name (a() getNotFoundInstance); carries the real one as its cause. */
package bx;

import com.google.zxing.NotFoundException;

public final class m_2 extends Exception {

    private m_2() {
        super(NotFoundException.getNotFoundInstance());
    }

    public static m_2 a() {
        return new m_2();
    }
}
