/* Stand-in: Glide's GlideModule under its shortened name (a(context, builder) applyOptions, a(context, glide) registerComponents). */
package bh;

import android.content.Context;

public interface a_2 {

    void a(Context context, am.i_2 builder);

    void a(Context context, am.h_2 glide);
}
