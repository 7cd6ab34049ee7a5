/* Stand-in: Glide under another invented name; the same as imaging.ImageLoader (with = Glide.with). */
package ImageLoading;

public class ImageLoader extends imaging.ImageLoader {
}
