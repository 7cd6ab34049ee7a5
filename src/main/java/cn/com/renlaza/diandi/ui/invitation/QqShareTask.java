/*
 * Shares an invitation code to QQ from a worker thread. It blocks until the app icon is loaded as
 * a 100 by 100 bitmap, then passes the QQ-specific code message and that bitmap to the share
 * helper's background share.
 */
package cn.com.renlaza.diandi.ui.invitation;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.share.ShareHelper;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInvite;
import imaging.ImageLoader;

import java.util.concurrent.ExecutionException;

class QqShareTask implements Runnable {

    final InviteSendCallback parent;
    final SpiderInvite invite;

    QqShareTask(InviteSendCallback parent, SpiderInvite invite) {
        this.parent = parent;
        this.invite = invite;
    }

    @Override
    public void run() {
        try {
            // Must not run on the main thread, since get() waits for the image load to finish.
            ShareHelper
                                .getInstance()
                                .shareInBackground(
                                        parent.activity,
                                        "",
                                        "https://app.example",
                                        String.format(
                                                parent.activity
                                                        .getString(R.string.invitation_send_confirm_for_qq),
                                                invite.getCode(), ""),
                                        ImageLoader
                                                .with(parent.activity)
                                                .load(R.drawable.app_icon)
                                                .asBitmap()
                                                .into(100, 100).get(),
                                        SHARE_MEDIA.QQ);
        } catch (InterruptedException e) {
            // If the wait is interrupted or the image load fails, get() throws before
            // shareInBackground is called. Nothing is shared, and the error is only logged.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
