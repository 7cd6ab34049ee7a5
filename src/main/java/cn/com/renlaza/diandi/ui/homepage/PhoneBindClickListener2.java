/*
 * Opens the phone-binding notice screen and closes the phone-bind popup that offered it.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.PhoneBindNoticeActivity;

class PhoneBindClickListener2 implements View.OnClickListener {
    PhoneBindClickListener2(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PhoneBindNoticeActivity.class);
        // The screen is started before the popup is dismissed. The null check covers a popup that
        // was already dismissed and cleared elsewhere.
        activity.startActivity(intent);
        if (activity.phoneBindPopup != null) {
            activity.phoneBindPopup.dismiss();
            // Clearing the field lets other listeners, such as DismissPopupClickListener4, see
            // that no popup is showing.
            activity.phoneBindPopup = null;
        }
    }

    final SingleCircleActivity2 activity;
}
