/*
 * Opens the phone binding notice screen from the bind-phone dialog and then dismisses the dialog,
 * whereas the hide listener only hides it.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.PhoneBindNoticeActivity;

class PhoneBindClickListener implements View.OnClickListener {
    final HomePageActivity2 activity;
    PhoneBindClickListener(HomePageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhoneBindNoticeActivity.class);
        activity.startActivity(intent);
        activity.bindPhoneDialog.dismiss();
    }
}
