package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {

    final CircleCreationFragment owner;

    HideTipClickListener(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Hides the tip and turns on the create menu before the activity rebuilds its menu.
        owner.circleCreationNoticeView.setVisibility(View.GONE);
        owner.hasActivityMenu = true;
        owner.host.refreshMenu();
    }
}
