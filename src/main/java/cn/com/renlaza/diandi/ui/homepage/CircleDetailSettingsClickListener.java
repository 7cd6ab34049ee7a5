/*
 * Opens the circle detail settings screen for the activity's current circle and then hides the
 * side menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity;


class CircleDetailSettingsClickListener implements View.OnClickListener {
    CircleDetailSettingsClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CircleDetailSettingActivity.class);
        // Unlike the notification and security variants, no "cmd" extra is sent, so the target
        // activity receives only the circle id.
        intent.putExtra("cid", activity.circleId);
        activity.startActivity(intent);
        activity.hideMenu();
    }

    final SingleCircleActivity2 activity;
}
