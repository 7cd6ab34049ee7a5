/* Stand-in: zxing core's QRCodeReader under a shortened name; hands on to the real reader and turns its exceptions into the shortened ones. */
package qr;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.qrcode.QRCodeReader;

import decode.BitmapSource;
import decode.ChecksumError;
import decode.DecodeHint;
import decode.Decoder;
import decode.FormatError;
import decode.NotFoundException;
import decode.ScanResult;

import java.util.EnumMap;
import java.util.Map;

public class QrDecoder implements Decoder {

    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public ScanResult decode(BitmapSource image, Map<DecodeHint, ?> hints) throws NotFoundException, ChecksumError, FormatError {
        Map<DecodeHintType, Object> real = new EnumMap<>(DecodeHintType.class);
        // A null hints map throws NullPointerException here, while zxing's QRCodeReader accepts
        // null hints.
        for (Map.Entry<DecodeHint, ?> hint : hints.entrySet()) {
            real.put(hint.getKey().toZxing(), hint.getValue());
        }
        try {
            return new ScanResult(reader.decode(image.toZxing(), real));
        } catch (com.google.zxing.NotFoundException e) {
            throw new NotFoundException(e);
        } catch (ChecksumException e) {
            throw new ChecksumError(e);
        } catch (FormatException e) {
            throw new FormatError(e);
        }
    }
}
