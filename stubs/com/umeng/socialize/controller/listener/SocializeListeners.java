/* Stand-in: Umeng social SDK's SocializeListeners (SnsPostListener: a() onStart, a(platform, code, entity) onComplete). */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void a();

        void a(SHARE_MEDIA platform, int code, SocializeEntity entity);
    }
}
