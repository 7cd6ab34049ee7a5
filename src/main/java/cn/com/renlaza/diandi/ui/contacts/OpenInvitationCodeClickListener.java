/*
 * Starts UseDiandiInvitationCodeActivity from AddContactActivity with no extras. Unlike the other
 * AddContactActivity listeners, it leaves any open dialog alone.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.invitation.UseDiandiInvitationCodeActivity;

class OpenInvitationCodeClickListener implements View.OnClickListener {
    final AddContactActivity owner;

    OpenInvitationCodeClickListener(AddContactActivity owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(owner, UseDiandiInvitationCodeActivity.class);
        owner.startActivity(intent);
    }
}
