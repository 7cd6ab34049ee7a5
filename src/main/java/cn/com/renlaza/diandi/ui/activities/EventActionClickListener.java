package cn.com.renlaza.diandi.ui.activities;

import android.view.View;

/**
 * Runs the event action for the holder's circle, passing its id and its member limit.
 */
class EventActionClickListener implements View.OnClickListener {
    final EventsManageActivity.CircleItemHolder holder;

    EventActionClickListener(EventsManageActivity.CircleItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EventsManageActivity.handleEventAction(holder.owner, holder.circle.getCid(), holder.circle.getCircleMemberLimit());
    }
}
