/* Stand-in: zxing core's Reader under a shortened name (decode with hints). */
package decode;

import java.util.Map;

public interface Decoder {
    ScanResult decode(BitmapSource image, Map<DecodeHint, ?> hints) throws NotFoundException, ChecksumError, FormatError;
}
