/*
 * Observer for a circle lookup that either closes the screen when the circle is gone or redraws it
 * through showCircle with the flag set to true. CircleEnterCallback passes false for the same
 * flag.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;

class CircleDeletedCallback implements rx.Observer<Circle> {
    CircleDeletedCallback(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // The failure is only reported with the network notice. The activity stays open with
        // whatever it already shows.
        Toast.makeText(activity, R.string.mobile_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(final Circle circle) {
        // A null circle is read as "no longer exists", so the user is told and the activity is
        // finished instead of being drawn.
        if (circle == null) {
            Toast.makeText(activity, R.string.circle_already_deleted_notice, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            SingleCircleActivity2.showCircle(activity, circle, true);
        }
    }

    final SingleCircleActivity2 activity;

}
