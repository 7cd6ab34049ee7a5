/*
 * Click handler that opens the circle detail settings screen with command 3 and the circle id. An
 * event owner who is not a member gets a permission toast instead.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class OpenCircleSettingClickListener implements View.OnClickListener {
    final CircleSpaceFragment owner;
    OpenCircleSettingClickListener(CircleSpaceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // The check matches the admin listener, which differs only by sending command 4 instead of
        // 3.
        if (!owner.isMember && owner.isEventOwner) {
            // Don't have owner area permissions
            Toast.makeText(owner.activity, R.string.member_check_error_notice, Toast.LENGTH_SHORT).show();
        } else {
            Intent in = new Intent().setClassName(owner.activity, "cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity");
            in.putExtra("cmd", 3);
            // Long.parseLong requires the stored circle id to be numeric.
            in.putExtra("cid", Long.parseLong(owner.circleId));
            owner.activity.startActivity(in);
        }
    }
}
