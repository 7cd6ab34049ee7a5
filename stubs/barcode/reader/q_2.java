/* Stand-in: zxing core's OneDReader under its shortened name (a(counters, pattern, variance) patternMatchVariance); is the real one. */
package barcode.reader;

import com.google.zxing.oned.OneDReader;

public abstract class q_2 extends OneDReader {

    protected static float a(int[] counters, int[] pattern, float maxIndividualVariance) {
        return patternMatchVariance(counters, pattern, maxIndividualVariance);
    }
}
