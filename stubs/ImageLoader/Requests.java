/* Stand-in: Glide under another invented name; the same as imaging.ImageLoader (with = Glide.with). */
package ImageLoader;

public class Requests extends imaging.ImageLoader {
}
