/*
 * Opens the shared circle detail settings activity at the entry selected by "cmd" 1 for the
 * current circle, then hides the side menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity;


class CircleNotificationSettingsClickListener implements View.OnClickListener {
    CircleNotificationSettingsClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CircleDetailSettingActivity.class);
        // Each sibling settings listener targets the same activity and differs only in this value:
        // 1 here, 3 and 4 in the others.
        intent.putExtra("cmd", 1);
        intent.putExtra("cid", activity.circleId);
        activity.startActivity(intent);
        activity.hideMenu();
    }

    final SingleCircleActivity2 activity;
}
