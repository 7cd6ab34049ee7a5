/* Stand-in: Glide's LazyHeaders under its shortened name; only its Builder (a_2: a(k, v) addHeader, a() build) is used. */
package ax;

import com.bumptech.glide.load.model.LazyHeaders;

public final class l_2 {

    public static final class a_2 {
        final LazyHeaders.Builder builder = new LazyHeaders.Builder();

        public a_2 a(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public LazyHeaders a() {
            return builder.build();
        }
    }
}
