/*
 * Observer for the circle-entry lookup: on success it draws the circle through showCircle with the
 * flag false, and on a null result it either offers to join or leaves the screen.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;

class CircleEnterCallback implements rx.Observer<Circle> {
    CircleEnterCallback(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // After printing the error, the default header drawable is passed through the load chain
        // into circleAvatarView. The activity is not finished on failure.
        am.h_2.a(activity)
                .load(Integer.valueOf(R.drawable.default_header_photo))
                .dontAnimate()
                .into(activity.circleAvatarView);
    }

    @Override
    public void onNext(final Circle circle) {
        if (circle == null) {
            // A null circle is only treated as joinable when the user is not yet a member and the
            // circle is public. A private circle, or one the user already belongs to, shows the
            // failure notice and finishes.
            if (!activity.isMember && activity.isPublic) {
                // Ask user to join
                activity.showJoinDialog();
            } else {
                Toast.makeText(activity, R.string.circle_enter_failed_notice, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } else {
            SingleCircleActivity2.showCircle(activity, circle, false);
        }
    }

    final SingleCircleActivity2 activity;

}
