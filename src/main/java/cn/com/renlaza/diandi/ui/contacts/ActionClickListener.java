package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ContactHomePageActivity activity;

    ActionClickListener(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the relation menu under the activity's own relationMenu.
        activity.showCirclePopup(activity.relationMenu);
    }
}
