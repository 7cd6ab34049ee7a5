/* Stand-in: Glide's RequestManager under a short name (a(x) load, b() pauseRequests, c() resumeRequests, i() onLowMemory). */
package am;

import java.io.File;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;

public class k_2 {
    final RequestManager manager;

    k_2(RequestManager manager) {
        this.manager = manager;
    }

    public l_2 a(String url) {
        return new l_2(manager.load(url));
    }

    public l_2 a(Integer resourceId) {
        return new l_2(manager.load(resourceId));
    }

    public l_2 a(File file) {
        return new l_2(manager.load(file));
    }

    public l_2 a(GlideUrl url) {
        return new l_2(manager.load(url));
    }

    public void b() {
        manager.pauseRequests();
    }

    public void c() {
        manager.resumeRequests();
    }

    public void i() {
        manager.onLowMemory();
    }
}
