/*
 * Opens the events management screen for the current circle and then hides the side menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.activities.EventsManageActivity;


class EventsClickListener implements View.OnClickListener {
    EventsClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EventsManageActivity.class);
        // Only the circle id is passed; the events screen gets no circle name.
        intent.putExtra("cid", activity.circleId);
        activity.startActivity(intent);
        activity.hideMenu();
    }

    final SingleCircleActivity2 activity;
}
