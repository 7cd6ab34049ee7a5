/* Stand-in: Glide's GlideUrl under its shortened name. */
package ax;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

public class e_2 extends GlideUrl {

    public e_2(String url, Headers headers) {
        super(url, headers);
    }
}
