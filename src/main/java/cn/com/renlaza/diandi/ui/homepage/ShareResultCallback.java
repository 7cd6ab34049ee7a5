/*
 * Turns a ShareAction into a platform share: it picks a thumbnail URL, loads it as a bitmap,
 * builds the share text for the platform and hands everything to ShareHelper. Failures, including
 * a missing bitmap, go through onFailure, which posts ShareErrorRunnable when a progress dialog
 * exists, and success posts DismissShareDialogRunnable. Both posts go to the main looper, so the
 * dialog is only ever touched there.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import callback.ResultCallback;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.responses.ShareAction;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import app.model.MessageType;
import app.share.ShareHelper;

import java.util.concurrent.ExecutionException;

class ShareResultCallback implements ResultCallback<ShareAction> {
    
    final SpaceAdapter owner;
    final ProgressDialog dialog;
    final SpaceMessage2 status;
    final SHARE_MEDIA platform;
    final String text;

    ShareResultCallback(SpaceAdapter a_, ProgressDialog dialog_, SpaceMessage2 f_, SHARE_MEDIA o_, String s) {
        owner = a_;
        dialog = dialog_;
        status = f_;
        platform = o_;
        text = s;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(Throwable e) {
        // 显示跳转提示
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).post(new ShareErrorRunnable(this));
        }
        e.printStackTrace();
    }

    @Override
    public void onSuccess(ShareAction action) {
        Bitmap bitmap = null;
        String photoUrlString = "";
        // The first media URL is used only when the host type is Image and the content has at
        // least one media item.
        if (status.getHost() == MessageType.Image && status.getContent() != null && status.getContent().getMediaList() != null && status.getContent().getMediaList().size() > 0) {
            photoUrlString = ((MCMediaObject) status.getContent().getMediaList().get(0)).getUrl();
        }

        // This fallback needs a non-empty getNickname value; when that value is empty too, the
        // bundled default image is used.
        if (TextUtils.isEmpty(photoUrlString) && !TextUtils.isEmpty(status.getProfileLoader().getNickname())) {
            // Otherwise the thumbnail comes from the poster's avatar, if any, with "?w=300" appended.
            photoUrlString = status.getProfileLoader().getNickname() + "?w=300";
        }
        if (!TextUtils.isEmpty(photoUrlString)) {
            try {
                // The target size defaults to dpToPx(30) square. For Sina with at least one media
                // item it uses that item's width and height, and falls back to dpToPx(30) if
                // reading them throws.
                int width = owner.fragment.dpToPx(30);
                int height = owner.fragment.dpToPx(30);
                if (platform == SHARE_MEDIA.SINA && status.getContent() != null && status.getContent().getMediaList() != null && status.getContent().getMediaList().size() > 0) {
                    MCMediaObject mcMediaObject = ((MCMediaObject) status.getContent().getMediaList().get(0));
                    try {
                        width = mcMediaObject.getWidth();
                        height = mcMediaObject.getHeight();
                    } catch (Exception localException1) {
                        width = owner.fragment.dpToPx(30);
                        height = owner.fragment.dpToPx(30);
                    }
                }
                
                // get() returns the loaded bitmap; an InterruptedException or ExecutionException
                // is printed and leaves bitmap null, which the check below turns into a failure.
                bitmap = (Bitmap) ImageLoader.with(owner.fragment)
                        .load(DianDiApp.createAuthorizedRequest(photoUrlString))
                        .asBitmap().cacheStrategy(CacheStrategy.SOURCE).into(width, height).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else {
            // With no URL at all, the default_header_photo drawable is loaded at dpToPx(30)
            // square.
            try {
                bitmap = (Bitmap) ImageLoader.with(owner.fragment)
                        .load(Integer.valueOf(R.drawable.default_header_photo))
                        .asBitmap().cacheStrategy(CacheStrategy.SOURCE).into(
                                owner.fragment.dpToPx(30),
                                owner.fragment.dpToPx(30)).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        // A null bitmap is reported as a failure, before ShareHelper is called.
        if (bitmap == null) {
            onFailure(new RuntimeException("bitmap create failed."));
            return;
        }
        // content starts as share_msg_title formatted with the profile's shown name; txt is the
        // caller's text, or that same title when the text is null or empty.
        String content = owner.fragment.getString(R.string.share_msg_title);
        content = String.format(content, status.getProfileLoader().getShownName());
        String txt = text != null && !"".equals(text) ? text : content;
        
        // Weixin circle shares txt as its content, and Sina shares the title, then the share URL,
        // a newline and txt; for example, text "hi" gives the title, the URL, a line break and
        // "hi". Every other platform keeps the title alone.
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            content = txt;
        }
        if (platform == SHARE_MEDIA.SINA) {
            content = content + action.getShareUrl() + "\n" + txt;
        }
        
        // The dialog is dismissed only after this call has returned.
        ShareHelper.getInstance().shareInBackground(
                owner.fragment.getActivity(), content, action.getShareUrl(), 
                txt, bitmap, platform);

        // 隐藏提示框
        new Handler(Looper.getMainLooper()).post(new DismissShareDialogRunnable(this));
    }
    
}
