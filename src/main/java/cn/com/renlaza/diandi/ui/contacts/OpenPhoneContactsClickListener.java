package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.invitation.AvaliablePhoneContactsActivity;

class OpenPhoneContactsClickListener implements View.OnClickListener {

    final AddContactActivity activity;

    OpenPhoneContactsClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without contacts permission the tap does nothing; the check is made by the activity.
        if (activity.hasContactsPermission()) {
            Intent i = new Intent(activity, AvaliablePhoneContactsActivity.class);
            activity.startActivity(i);
        }
    }
}
