/*
 * Runs once a share action for a post is ready. It loads a thumbnail bitmap, builds the title,
 * description and text for the target platform, and passes them with the share URL to ShareHelper.
 * The image load waits on get(), and the dialog changes are posted to the main looper rather than
 * made in place.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.share.ShareHelper;
import callback.ResultCallback;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.responses.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import app.model.MessageType;
import imagecache.CacheStrategy;
import imaging.ImageLoader;

import java.util.concurrent.ExecutionException;

class ShareResultCallback implements ResultCallback<ShareAction> {
    final ItemDetailFragment fragment;
    /**
     * This may be null: onError checks it before posting, and DismissTask checks it again.
     */
    final ProgressDialog progressDialog;
    final SpaceMessage2 post;
    final SHARE_MEDIA platform;
    /**
     * When non-empty it replaces the description, while null and empty both keep the default.
     */
    final String customText;

    ShareResultCallback(ItemDetailFragment fragment, ProgressDialog progressDialog, SpaceMessage2 post, SHARE_MEDIA platform, String customText) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.post = post;
        this.platform = platform;
        this.customText = customText;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable throwable) {
        // Without a dialog the toast is skipped as well, but the trace is printed either way.
        if (progressDialog != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DismissAndToastTask(this));
        }
        throwable.printStackTrace();
    }

    @Override
    public void onSuccess(ShareAction shareAction) {
        // The bitmap stays null if the load is interrupted or fails, which ends in the
        // RuntimeException below.
        Bitmap bitmap = null;
        String imageUrl = "";
        // Image posts use their first media URL as the thumbnail. Other posts, and image posts
        // without media, fall back to the poster's avatar with ?w=300 appended, if the poster has
        // one; otherwise the default picture is used.
        if (post.getHost() == MessageType.Image && post.getContent() != null && post.getContent().getMedia() != null && post.getContent().getMedia().size() > 0) {
            imageUrl = ((MCMediaObject) post.getContent().getMedia().get(0)).getUrl();
        }
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(post.getProfileLoader().getNickname())) {
            imageUrl = post.getProfileLoader().getNickname() + "?w=300";
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                // The thumbnail is 30dp square by default. SINA uses the first media object's own
                // pixel size instead, when there is one, and falls back to 30dp if reading it
                // throws.
                int destWidth = fragment.dpToPx(30), destHeight = fragment.dpToPx(30);
                if (platform == SHARE_MEDIA.SINA && post.getContent() != null && post.getContent().getMedia() != null && post.getContent().getMedia().size() > 0) {
                    MCMediaObject mediaObject = (MCMediaObject) post.getContent().getMedia().get(0);
                    try {
                        destWidth = mediaObject.getWidth();
                        destHeight = mediaObject.getHeight();
                    } catch (Exception e) {
                        destWidth = fragment.dpToPx(30);
                        destHeight = fragment.dpToPx(30);
                    }
                }
                // submit(width, height).get() waits until the bitmap for the authorized request is
                // decoded at that size, or until the load fails.
                bitmap = ImageLoader.with(fragment).load(DianDiApp.createAuthorizedRequest(imageUrl)).asBitmap().cacheStrategy(CacheStrategy.SOURCE).submit(destWidth, destHeight).get();
            } catch (InterruptedException e) {
                // Interruption and failure are only logged here, and the null check below then
                // stops the share.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The default picture is loaded at 30dp square whatever the platform.
                bitmap = ImageLoader.with(fragment).load(R.drawable.default_header_photo).asBitmap().cacheStrategy(CacheStrategy.SOURCE).submit(fragment.dpToPx(30), fragment.dpToPx(30)).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            // This throws before ShareHelper is called, so no dismissal task is posted from this
            // method.
            throw new RuntimeException("bitmap create failed.");
        }

        // The title is share_msg_title formatted with the poster's shown name. The description
        // stays equal to it unless customText is non-empty.
        String title = String.format(fragment.getString(R.string.share_msg_title), post.getProfileLoader().getShownName());
        String description = title;
        if (this.customText != null && !"".equals(this.customText)) {
            description = this.customText;
        }
        // For WEIXIN_CIRCLE the title becomes the description, so a given customText serves as
        // both.
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            title = description;
        }
        String text = title;
        // For SINA the text is the title, the share URL, a newline and the description, so title
        // T, URL U and no customText give "TU\nT".
        if (platform == SHARE_MEDIA.SINA) {
            text = title + shareAction.buildShareUrl() + "\n" + description;
        }
        // The title reaches ShareHelper only through text.
        ShareHelper.getInstance().shareInBackground(fragment.getActivity(), text, shareAction.buildShareUrl(), description, bitmap, platform);
        // Dismissal is posted after shareInBackground returns, so the dialog stays up while the
        // share is handed off.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DismissTask(this));
    }
}
