/*
 * Click handler that opens the circle detail settings screen by class name, with command 4 and the
 * circle id. If permission is refused, it shows a toast instead.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class OpenCircleAdminClickListener implements View.OnClickListener {
    final CircleSpaceFragment owner;
    OpenCircleAdminClickListener(CircleSpaceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only an event owner who is not a member is refused; a member or a non-owner always
        // proceeds.
        if (!owner.isMember && owner.isEventOwner) {
            // Don't have owner area permissions
            Toast.makeText(owner.activity, R.string.member_check_error_notice, Toast.LENGTH_SHORT).show();
        } else {
            Intent in = new Intent().setClassName(owner.activity, "cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity");
            in.putExtra("cmd", 4);
            // The circle id is sent as a long parsed from the stored string, so a non-numeric id
            // throws NumberFormatException here.
            in.putExtra("cid", Long.parseLong(owner.circleId));
            owner.activity.startActivity(in);
        }
    }
}
