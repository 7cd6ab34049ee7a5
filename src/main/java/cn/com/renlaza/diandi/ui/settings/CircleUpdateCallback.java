/*
 * Observer for a circle update: success re-renders the fragment's own circle field through
 * renderCircle. Failure prints the trace and shows an update-failed toast.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;

class CircleUpdateCallback implements rx.Observer<Circle> {
    final CircleDetailInfoFragment settingsFragment;

    CircleUpdateCallback(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onNext(final Circle circle) {
        // The emitted circle is not used; the fragment's circle field is what gets rendered.
        settingsFragment.renderCircle(settingsFragment.circle);
    }

    @Override
    public void onError(final Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(settingsFragment.activity, settingsFragment.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {

    }
}
