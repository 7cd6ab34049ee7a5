/* Stand-in: zxing core's ChecksumException under a shortened name; carries the real one as its cause. */
package decode;

public class ChecksumError extends Exception {

    public ChecksumError(com.google.zxing.ChecksumException cause) {
        super(cause);
    }
}
