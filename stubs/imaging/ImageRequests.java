/* Stand-in: Glide under another invented name; the same as imaging.ImageLoader (with = Glide.with). */
package imaging;

public class ImageRequests extends ImageLoader {
}
