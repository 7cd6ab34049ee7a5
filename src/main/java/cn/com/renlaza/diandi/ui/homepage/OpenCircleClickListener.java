/*
 * Click handler that opens the single circle screen for the circle id it was built with. It then
 * closes the space fragment's confirm dialog if one is showing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

class OpenCircleClickListener implements View.OnClickListener {
    final Long circleId;
    final CircleSpaceFragment owner;
    OpenCircleClickListener(CircleSpaceFragment fragment, Long cid) {
        owner = fragment;
        circleId = cid;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, SingleCircleActivity2.class);
        intent.putExtra("cid", circleId);
        owner.activity.startActivity(intent);
        // The dialog closes only after the new activity is started, and its field is nulled so
        // later checks see no dialog.
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
            owner.confirmDialog = null;
        }
    }
}
