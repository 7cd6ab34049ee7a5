/* Stand-in: zxing core's DecodeHintType under a shortened name; each constant names the real hint. */
package decode;

import com.google.zxing.DecodeHintType;

public enum DecodeHint {
    CHARACTER_SET(DecodeHintType.CHARACTER_SET);

    private final DecodeHintType type;

    DecodeHint(DecodeHintType type) {
        this.type = type;
    }

    public DecodeHintType toZxing() {
        return type;
    }
}
