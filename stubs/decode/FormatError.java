/* Stand-in: zxing core's FormatException under a shortened name; carries the real one as its cause. */
package decode;

public class FormatError extends Exception {

    public FormatError(com.google.zxing.FormatException cause) {
        super(cause);
    }
}
