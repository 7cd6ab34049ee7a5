/*
 * Loads a 50dp avatar bitmap for a notice, then posts a FriendshipNoticeTask to the main looper,
 * which reads this task's avatar, title and content to show the notification. run blocks on each
 * image request's get() until a bitmap is ready. The remote image is tried first when imageUrl is
 * non-empty, and the bundled drawable is tried only if avatar is still null. The notice is posted
 * even if both loads fail, with avatar left null.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

class AvatarLoadTask2 implements Runnable {

    @Override
    public void run() {
        AvatarLoadTask2 task = this;
        String imageUrl = task.imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                // The request goes through createAuthorizedRequest, is decoded at 50dp square with
                // the round-stroke transformation, and keeps the source on disk. Any exception is
                // printed and leaves avatar null.
                Bitmap bitmap = (Bitmap) am.h_2.a(task.activity).load(DianDiApp.createAuthorizedRequest(imageUrl + "?w=300")).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new BitmapTransformation[]{new RoundThinStrokeTransformation(task.activity, task.activity.dpToPx(50))}).into(task.activity.dpToPx(50), task.activity.dpToPx(50)).get();
                task.avatar = bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // fall back to the bundled default avatar
        if (task.avatar == null) {
            try {
                task.avatar = (Bitmap) am.h_2.a(task.activity).load(Integer.valueOf(R.drawable.default_header_photo)).asBitmap().into(task.activity.dpToPx(50), task.activity.dpToPx(50)).get();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        new Handler(Looper.getMainLooper()).post(new FriendshipNoticeTask(task));
    }

    final HomePageActivity2 activity;
    final String content;
    final String imageUrl;
    Bitmap avatar;
    final String title;

    AvatarLoadTask2(HomePageActivity2 homePageActivity2, String str, String str2, String str3) {
        this.activity = homePageActivity2;
        this.imageUrl = str;
        this.title = str2;
        this.content = str3;
        this.avatar = null;
    }
}
