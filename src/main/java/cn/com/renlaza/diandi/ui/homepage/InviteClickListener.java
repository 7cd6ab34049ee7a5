/*
 * Opens the public-circle invitation screen for the current circle and then hides the side menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.circle.PublicCircleInvitaionActivity;


class InviteClickListener implements View.OnClickListener {
    InviteClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PublicCircleInvitaionActivity.class);
        intent.putExtra("cid", activity.circleId);
        // The name is sent along with the id, so the invitation screen can show it without looking
        // the circle up.
        intent.putExtra("cname", activity.circleName);
        activity.startActivity(intent);
        activity.hideMenu();
    }

    final SingleCircleActivity2 activity;
}
