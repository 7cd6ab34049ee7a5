/*
 * Logs the outcome of a share. Code 200 logs success. Any other code logs a failure with the code
 * and a reason, and the reason is filled in only for -101.
 */
package app.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {

    final ShareHelper helper;

    SharePostListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a() {
        ShareHelper.LOG.info("开始分享.");
    }

    @Override
    public void a(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        if (code == 200) {
            ShareHelper.LOG.info("分享成功.");
        } else {
            // For example, code 500 logs "分享失败[500] ", with an empty reason after the space.
            String reason = "";
            if (code == -101) {
                reason = "没有授权";
            }

            ShareHelper.LOG.info("分享失败[" + code + "] " + reason);
        }
    }
}
