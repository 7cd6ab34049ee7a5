/*
 * Shares a title, text, link and image to one social platform through a UMSocialService from the
 * com.umeng.socialize SDK. init must run before share, because share uses the controller and
 * listener that init sets. share picks a branch by SHARE_MEDIA, rebuilds that platform's handler
 * through a prepare method, and fills a platform-specific content object. It then hands the
 * content and the shared listener to the controller. shareInBackground wraps the same call in a
 * ShareRunnable and posts it to the main looper.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareHelper {

    static final Logger LOG = LoggerFactory.getLogger(ShareHelper.class);

    /**
     * Created by the first getInstance call and returned unchanged afterwards.
     */
    private static ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    private UMSocialService controller;

    /**
     * Created in init with a back reference to this helper, and passed with every share request.
     */
    private SocializeListeners.SnsPostListener listener;

    /**
     * Each handler field holds the handler built by the most recent prepare call for that
     * platform.
     */
    private dl.a_2 wxHandler;
    private dl.a_2 wxCircleHandler;

    private UMQQSsoHandler qqHandler;
    private QZoneSsoHandler qzoneHandler;

    public UMSocialService getController() {
        return controller;
    }

    /**
     * Must run before share, since share uses controller directly. A second call replaces the
     * controller and listener.
     */
    public void init(Context context) {
        Log.a = true;
        controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        listener = new SharePostListener(this);
        controller.a().a(new SinaSsoHandler());
    }

    /**
     * Builds a new handler on every call and overwrites the field, so the stored handler always
     * belongs to the latest activity passed in.
     */
    private dl.a_2 prepareWeixin(Activity context) {
        wxHandler = new dl.a_2(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.h();
        return wxHandler;
    }

    private dl.a_2 prepareWeixinCircle(Activity context) {
        wxCircleHandler = new dl.a_2(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // The b(true) call before h() is the only difference from prepareWeixin.
        wxCircleHandler.b(true);
        wxCircleHandler.h();
        return wxCircleHandler;
    }

    private UMQQSsoHandler prepareQq(Activity context) {
        qqHandler = new UMQQSsoHandler(context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqHandler.h();
        return qqHandler;
    }

    private QZoneSsoHandler prepareQzone(Activity context) {
        qzoneHandler = new QZoneSsoHandler(context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qzoneHandler.h();
        return qzoneHandler;
    }

    /**
     * Prepares the WeChat handler and returns its availability check.
     */
    public boolean isWeixinAvailable(Activity context) {
        // The local variable shadows the field, but prepareWeixin has already stored the same
        // object there.
        dl.a_2 wxHandler = prepareWeixin(context);
        return wxHandler.n_();
    }

    public void share(Activity activity, String title, String content, String targetUrl, Bitmap bitmap, SHARE_MEDIA shareMedia) {
        // shareMedia must not be null, since switching on a null enum throws NullPointerException.
        // Values with no case fall through, and nothing is shared.
        switch (shareMedia) {
            case WEIXIN:
                prepareWeixin(activity);
                WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
                // A null targetUrl leaves the link unset. Title and content are set either way,
                // and the image is set only when bitmap is present.
                if (targetUrl != null) {
                    weiXinShareContent.c(targetUrl);
                }
                weiXinShareContent.a(title);
                weiXinShareContent.b(content);
                if (bitmap != null) {
                    weiXinShareContent.a(new UMImage(activity, bitmap));
                }
                // The content is set on the controller before the share call, which passes the
                // shared listener.
                controller.a(weiXinShareContent);
                controller.a(activity, shareMedia, listener);
                break;
            case WEIXIN_CIRCLE:
                prepareWeixinCircle(activity);
                CircleShareContent circleContent = new CircleShareContent();
                // In this branch the title is set only together with a link, so a null targetUrl
                // shares without a title.
                if (targetUrl != null) {
                    circleContent.c(targetUrl);
                    circleContent.a(title);
                }
                if (bitmap != null) {
                    circleContent.a(new UMImage(activity, bitmap));
                }
                circleContent.b(content);
                controller.a(circleContent);
                controller.a(activity, shareMedia, listener);
                break;
            case QQ:
                prepareQq(activity);
                QQShareContent qqShareContent = new QQShareContent();
                if (targetUrl != null) {
                    qqShareContent.c(targetUrl);
                }
                qqShareContent.a(title);
                qqShareContent.a(new UMImage(activity, bitmap));
                qqShareContent.b(content);
                controller.a(qqShareContent);
                controller.a(activity, shareMedia, listener);
                break;
            case QZONE:
                prepareQzone(activity);
                QZoneShareContent qzoneShareContent = new QZoneShareContent();
                if (targetUrl != null) {
                    qzoneShareContent.c(targetUrl);
                }
                qzoneShareContent.b(content);
                qzoneShareContent.a(title);
                qzoneShareContent.a(new UMImage(activity, bitmap));
                controller.a(qzoneShareContent);
                controller.a(activity, shareMedia, listener);
                break;
            case SINA:
                // SINA has no prepare call, and the only SinaSsoHandler here is the one made in
                // init. This branch does not use content or targetUrl.
                controller.a(title);
                controller.a(new UMImage(activity, bitmap));
                controller.a(activity, shareMedia, listener);
                break;
        }
    }

    public void shareInBackground(Activity activity, String title, String content, String targetUrl, Bitmap bitmap, SHARE_MEDIA shareMedia) {
        // The Handler is bound to the main looper, so post returns at once and share runs later on
        // the main thread, not in the caller's stack.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShareRunnable(this, activity, title, content, targetUrl, bitmap, shareMedia));
    }
}
