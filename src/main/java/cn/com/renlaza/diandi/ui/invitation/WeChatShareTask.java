/*
 * Shares an invitation code to WeChat from a worker thread. It matches the QQ task but uses the
 * message template also used for SMS and the WEIXIN target. It waits for the app icon as a 100 by
 * 100 bitmap before handing everything to the share helper.
 */
package cn.com.renlaza.diandi.ui.invitation;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.share.ShareHelper;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInvite;
import imaging.ImageLoader;

import java.util.concurrent.ExecutionException;

class WeChatShareTask implements Runnable {

    final InviteSendCallback parent;
    final SpiderInvite invite;

    WeChatShareTask(InviteSendCallback parent, SpiderInvite invite) {
        this.parent = parent;
        this.invite = invite;
    }

    @Override
    public void run() {
        try {
            // get() blocks until the image loads, so this must run off the main thread.
            ShareHelper
                                .getInstance()
                                .shareInBackground(
                                        parent.activity,
                                        "",
                                        "https://app.example",
                                        String.format(
                                                parent.activity.getString(R.string.invitation_send_confirm),
                                                invite.getCode(), ""),
                                        ImageLoader
                                                .with(parent.activity)
                                                .load(R.drawable.app_icon)
                                                .asBitmap()
                                                .into(100, 100).get(),
                                        SHARE_MEDIA.WEIXIN);
        } catch (InterruptedException e) {
            // If the wait is interrupted or the image load fails, the share call is skipped and
            // the error is only logged.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
