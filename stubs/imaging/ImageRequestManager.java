/*
 * Stand-in: Glide's RequestManager under an invented name (load/loadResource/loadFile/a = load,
 * pause/pauseRequests, resume/resumeRequests).
 */
package imaging;

import java.io.File;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Offers String, Integer, File and GlideUrl models only; Glide's RequestManager also loads Uri,
 * URL and byte[] models.
 */
public class ImageRequestManager {
    final RequestManager manager;

    ImageRequestManager(RequestManager manager) {
        this.manager = manager;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(manager.load(url));
    }

    public ImageRequest load(Integer resourceId) {
        return new ImageRequest(manager.load(resourceId));
    }

    public ImageRequest load(File file) {
        return new ImageRequest(manager.load(file));
    }

    public ImageRequest load(GlideUrl url) {
        return new ImageRequest(manager.load(url));
    }

    public ImageRequest loadResource(int resourceId) {
        return load(resourceId);
    }

    public ImageRequest loadFile(File file) {
        return load(file);
    }

    public ImageRequest a(String url) {
        return load(url);
    }

    public ImageRequest a(Integer resourceId) {
        return load(resourceId);
    }

    public void pauseRequests() {
        manager.pauseRequests();
    }

    public void resumeRequests() {
        manager.resumeRequests();
    }

    public void pause() {
        manager.pauseRequests();
    }

    public void resume() {
        manager.resumeRequests();
    }
}
