/* Stand-in: Glide's DecodeFormat under its shortened name. */
package aq;

import com.bumptech.glide.load.DecodeFormat;

public enum a_2 {
    PREFER_ARGB_8888(DecodeFormat.PREFER_ARGB_8888);

    public final DecodeFormat format;

    a_2(DecodeFormat format) {
        this.format = format;
    }
}
