/*
 * Starts SendInvitationActivity with the "channel" extra set to 2, then dismisses the activity's
 * channel dialog and clears the reference. The null check lets a repeated click skip the
 * dismissal.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.invitation.SendInvitationActivity;

class InviteChannelTwoClickListener implements View.OnClickListener {
    final AddContactActivity owner;

    InviteChannelTwoClickListener(AddContactActivity owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, SendInvitationActivity.class);
        intent.putExtra("channel", 2);
        owner.startActivity(intent);
        if (owner.channelDialog != null) {
            owner.channelDialog.dismiss();
            owner.channelDialog = null;
        }
    }
}
