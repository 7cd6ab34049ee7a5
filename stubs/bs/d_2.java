/* Stand-in: Gson's FieldNamingPolicy under its shortened name; each constant hands on to the real policy. */
package bs;

import com.google.gson.FieldNamingPolicy;

public enum d_2 {
    LOWER_CASE_WITH_UNDERSCORES(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

    final FieldNamingPolicy policy;

    d_2(FieldNamingPolicy policy) {
        this.policy = policy;
    }
}
