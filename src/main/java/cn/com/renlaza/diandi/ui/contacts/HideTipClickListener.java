package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {

    final CircleCreationFragment owner;

    HideTipClickListener(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Hides the tip and sets tipHidden before telling the activity the tip was closed.
        owner.circleCreationNoticeView.setVisibility(View.GONE);
        owner.hasActivityMenu = true;
        owner.host.refreshMenu();
    }
}
