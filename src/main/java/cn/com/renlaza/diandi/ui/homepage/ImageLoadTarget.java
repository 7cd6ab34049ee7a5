/*
 * Glide target that receives a loaded emoji image as a bitmap and sends it as an emoji message
 * sized from the bitmap, passing path and originalFlag through. A failed load shows a network
 * error toast instead.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import cn.com.renlaza.diandi.R;

class ImageLoadTarget extends SimpleTarget<Bitmap> {

    final CircleChatFragment outer;

    ImageLoadTarget(final CircleChatFragment fragment, final String path, final boolean originalFlag) {
        super();
        outer = fragment;

        this.path = path;
        this.originalFlag = originalFlag;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The message is built from the bitmap's decoded height and width, so it is only sent
        // after the load succeeds.
        outer.sendMessage(outer.addEmojiMessage(path, "", bitmap.getHeight(), bitmap.getWidth(), originalFlag));
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The super call keeps SimpleTarget's own failure handling before the toast is shown.
        super.onLoadFailed(e, errorDrawable);
        Toast.makeText(outer.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    final String path;
    final boolean originalFlag;
}
