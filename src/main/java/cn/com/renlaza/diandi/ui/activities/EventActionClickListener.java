/*
 * Opens the detail screen of the circle behind an event row, passing that holder's circle id and
 * public flag to its activity.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;

class EventActionClickListener implements View.OnClickListener {
    final EventsManageActivity.EventItemHolder holder;

    EventActionClickListener(EventsManageActivity.EventItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.openEventDetail(holder.circleItem.getCircleId(), holder.circleItem.isPublicCircle());
    }
}
