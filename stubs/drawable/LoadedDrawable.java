/* Stand-in: Glide's GlideDrawable under an invented name; holds the real drawable a target receives. */
package drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class LoadedDrawable {
    public final GlideDrawable drawable;

    public LoadedDrawable(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
