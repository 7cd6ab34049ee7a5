/*
 * Receives a first bitmap of the gallery photo only to learn its size. It scales that size so the
 * shorter side reaches a third of the screen width, then starts a second load of the same resolved
 * URL at that size. The second load goes into the fragment's gif view through an
 * ImageViewLoadTarget, which hides this target's progress bar when it finishes.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.graphics.Bitmap;
import android.widget.ProgressBar;

import cn.com.renlaza.diandi.DianDiApp;

import animation.TransitionAnimation;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import target.ResourceTarget;

class PhotoLoadTarget extends ResourceTarget<Bitmap> {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    final ProgressBar progressBar;

    PhotoLoadTarget(ChatPagePhotoGallery.PhotoPageFragment gallery, ProgressBar progressBar) {
        this.gallery = gallery;
        this.progressBar = progressBar;
    }


    @Override
    public void onLoaded(Bitmap bitmap, TransitionAnimation<? super Bitmap> animation) {
        int wight = bitmap.getWidth();
        int height = bitmap.getHeight();
        // On a 1080-pixel-wide screen, basic is 360.
        int basic = (gallery.getActivity().getResources().getDisplayMetrics().widthPixels / 3);
        // Scale the shorter side up to a third of the screen width
        if (wight > height) {
            // With basic 360, an 800 x 200 bitmap becomes 1440 x 360 (800 * 360 / 200), and a 200
            // x 500 one becomes 360 x 900. A bitmap whose shorter side is already at least basic
            // keeps its size. A square goes to the else branch.
            if (height < basic) {
                wight = wight * basic / height;
                height = basic;
            }
        } else {
            if (wight < basic) {
                height = height * basic / wight;
                wight = basic;
            }
        }
        // The URL goes through DianDiApp.resolveUrl, and the second load uses CacheStrategy.SOURCE
        // with fitCenter inside the computed box.
        ImageLoader.from(gallery).load(DianDiApp.resolveUrl(gallery.url))
                .cacheStrategy(CacheStrategy.SOURCE)
                .resize(wight, height)
                .fitCenter()
                .into(new ImageViewLoadTarget(this, gallery.gifView));
    }
}
