/* Stand-in: Umeng social SDK's UMSocialService (a() getConfig, a(text) setShareContent, a(media) setShareMedia, a(activity, platform, listener) postShare); records the share instead of sending it. */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

    public final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();

    // The last share: its text, media (share content or image) and platform.
    public String shareContent;
    public UMediaObject shareMedia;
    public SHARE_MEDIA lastPlatform;

    public UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    // getConfig
    public SocializeConfig a() {
        return config;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    // setShareContent
    public void a(String text) {
        shareContent = text;
    }

    // setShareMedia
    public void a(UMediaObject media) {
        shareMedia = media;
    }

    // postShare: records the platform and reports success (200) at once.
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        lastPlatform = platform;
        if (listener != null) {
            listener.a();
            listener.a(platform, 200, entity);
        }
    }
}
