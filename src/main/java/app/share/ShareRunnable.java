/*
 * Captures every argument of ShareHelper.share so the call can run later; shareInBackground posts
 * it to the main looper.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareRunnable implements Runnable {

    final ShareHelper helper;
    final Activity activity;
    final String title;
    final String content;
    final String targetUrl;
    final Bitmap image;
    final SHARE_MEDIA platform;

    ShareRunnable(ShareHelper helper, Activity activity, String title, String content, String targetUrl, Bitmap image, SHARE_MEDIA platform) {
        this.helper = helper;
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.image = image;
        this.platform = platform;
    }

    @Override
    public void run() {
        // Forwards the captured values unchanged: image becomes the bitmap argument and platform
        // becomes shareMedia, so share's null rules apply here too.
        helper.share(activity, title, content, targetUrl, image, platform);
    }
}
