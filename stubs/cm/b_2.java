/* Stand-in: zxing core's rss.DataCharacter under its shortened name (a() getValue); is the real one. */
package cm;

import com.google.zxing.oned.rss.DataCharacter;

public class b_2 extends DataCharacter {

    public b_2(int value, int checksumPortion) {
        super(value, checksumPortion);
    }

    public int a() {
        return getValue();
    }
}
