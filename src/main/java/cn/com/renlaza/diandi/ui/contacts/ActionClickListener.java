package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ContactHomePageActivity activity;

    ActionClickListener(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the activity's own relationMenu to the static helper.
        ContactHomePageActivity.showRelationMenu(activity, activity.relationMenu);
    }
}
