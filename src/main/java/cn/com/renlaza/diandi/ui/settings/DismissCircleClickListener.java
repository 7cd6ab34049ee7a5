/*
 * Handles the quit-or-dismiss button. An owner may dismiss a circle only while they are its sole
 * member, and a non-owner always gets the quit dialog.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class DismissCircleClickListener implements View.OnClickListener {

    CircleDetailInfoFragment owner;

    DismissCircleClickListener (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        // For an owner whose circle has not loaded yet, the click does nothing.
        if (owner.isOwner == true) {
            if (owner.circle == null) {
                return;
            }

            // A member count of 2 or more blocks dismissal with a short toast, worded for an
            // activity or a circle according to eventMode.
            if (owner.circle.getCircleMemberCount() > 1) {
                Toast.makeText(owner.activity,
                        owner.eventMode == true ? R.string.activity_member_remains_dismiss_failed_notice : R.string.circle_member_remains_dismiss_failed_notice,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        owner.showQuitOrDismissDialog(owner.isOwner);
    }

}
