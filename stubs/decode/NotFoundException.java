/* Stand-in: zxing core's NotFoundException under a shortened name; carries the real one as its cause. */
package decode;

public class NotFoundException extends Exception {

    public NotFoundException(com.google.zxing.NotFoundException cause) {
        super(cause);
    }
}
