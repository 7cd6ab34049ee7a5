/*
 * Starts SendInvitationActivity for the invitation screen's circle, with "channel" set to 3 and
 * the activity's circleId under "cid". The channel 1 and 2 listeners differ only in that number.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.invitation.SendInvitationActivity;

class InviteChannel3ClickListener implements View.OnClickListener {

    final PublicCircleInvitaionActivity activity;

    InviteChannel3ClickListener(PublicCircleInvitaionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SendInvitationActivity.class);
        intent.putExtra("channel", 3);
        intent.putExtra("cid", activity.circleId);
        activity.startActivity(intent);
    }
}
