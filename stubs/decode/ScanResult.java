/* Stand-in: zxing core's Result under a shortened name; wraps the real com.google.zxing.Result. */
package decode;

import com.google.zxing.Result;

public class ScanResult {

    private final Result result;

    public ScanResult(Result result) {
        this.result = result;
    }

    public String getText() {
        return result.getText();
    }
}
