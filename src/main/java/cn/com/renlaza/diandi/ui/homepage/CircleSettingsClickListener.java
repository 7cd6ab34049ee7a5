/*
 * Opens the shared circle detail settings activity with "cmd" 3 for the current circle, then
 * closes the side menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity;


class CircleSettingsClickListener implements View.OnClickListener {
    CircleSettingsClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CircleDetailSettingActivity.class);
        // The other entry points into the same activity send 1, 4 or no cmd; the circle id is sent
        // by all of them.
        intent.putExtra("cmd", 3);
        intent.putExtra("cid", activity.circleId);
        activity.startActivity(intent);
        activity.hideMenu();
    }

    final SingleCircleActivity2 activity;
}
