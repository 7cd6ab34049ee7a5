/* Stand-in: Glide's GlideDrawable under its shortened name; holds the real drawable a target receives. */
package bb;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b_2 {
    public final GlideDrawable drawable;

    public b_2(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
