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
        // Without a bound phone the tap only shows the bind dialog; the check is made by the activity.
        if (activity.checkPhoneBound()) {
            Intent i = new Intent(activity, AvaliablePhoneContactsActivity.class);
            activity.startActivity(i);
        }
    }
}
