/*
 * After the server creates an invitation, hands its code to the chosen channel, then dismisses the
 * progress dialog and shows the invitation fragment. SMS opens the messaging app directly. WeChat
 * and QQ sharing run on new threads because they block while loading a bitmap.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.content.Intent;
import android.widget.Toast;

import app.share.ShareHelper;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInvite;
import callback.ResultCallback;

class InviteSendCallback implements ResultCallback<SpiderInvite> {
    final SendInvitationActivity activity;
    InviteSendCallback(SendInvitationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {// send error
        e.printStackTrace();
        Toast.makeText(activity,
                activity.getString(R.string.unknown_error),
                Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(SpiderInvite invite) {// success
        switch (activity.channel) {
            case SMS:// send invitation through sms
                String msg =
                        String.format(
                                activity.getString(R.string.invitation_send_confirm),
                                invite.getCode(), "");
                // Opens the system SMS composer with the text filled in; no recipient is set.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body", msg);
                intent.setType("vnd.android-dir/mms-sms");
                activity.startActivity(intent);
                break;
            case WeChat:// send invitation through wechat
                if (ShareHelper
                        .getInstance()
                        .isWeixinAvailable(activity)) {// wechat is installed
                    // WeChat is checked for first, while the QQ branch below starts its thread
                    // without such a check.
                    new Thread(new WeChatShareTask(this, invite)).start();
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.wechat_not_installed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case QQ:// send invitation through qq
                new Thread(new QqShareTask(this, invite)).start();
                break;
            default:
                break;
        }
        // Runs right after a share thread starts, without waiting for it. It also runs when WeChat
        // is missing or the channel has no case.
        activity.progressDialog.dismiss();
        activity.showInvitationFragment(invite.getCode());// show invitation
    }
}
