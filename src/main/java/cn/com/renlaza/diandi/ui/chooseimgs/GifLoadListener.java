package cn.com.renlaza.diandi.ui.chooseimgs;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.com.renlaza.diandi.DianDiApp;

import animation.TransitionAnimation;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import target.ResourceTarget;

/**
 * The first load only gives the GIF's size. The view is sized from it, keeping the ratio, and the
 * GIF is then loaded into gifView, where it plays.
 */
class GifLoadListener extends ResourceTarget<Bitmap> {
    final SimplePhototGallery.PhotoPageFragment fragment;
    final ProgressBar progressView;

    GifLoadListener(SimplePhototGallery.PhotoPageFragment fragment, ProgressBar progressView) {
        this.fragment = fragment;
        this.progressView = progressView;
    }

    @Override
    public void onLoaded(Bitmap bitmap, TransitionAnimation<? super Bitmap> animation) {
        // The page may have been left while the GIF loaded.
        if (fragment.getActivity() == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The shorter side is scaled up to a third of the screen width, the other keeps the ratio.
        int basic = fragment.getActivity().getResources().getDisplayMetrics().widthPixels / 3;
        if (width > height) {
            if (height < basic) {
                width = width * basic / height;
                height = basic;
            }
        } else {
            if (width < basic) {
                height = height * basic / width;
                width = basic;
            }
        }
        ViewGroup.LayoutParams params = fragment.gifView.getLayoutParams();
        params.width = width;
        params.height = height;
        fragment.gifView.setLayoutParams(params);
        ImageLoader.withFragment(fragment).load(DianDiApp.createAuthorizedRequest(fragment.url))
                .cacheStrategy(CacheStrategy.SOURCE)
                .into(fragment.gifView);
        progressView.setVisibility(View.GONE);
    }
}
