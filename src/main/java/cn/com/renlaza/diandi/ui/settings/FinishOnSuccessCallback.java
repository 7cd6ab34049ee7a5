/*
 * Observer that finishes the host activity on any emitted Boolean, false included, and shows a
 * network-error toast on error without printing the trace.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class FinishOnSuccessCallback implements rx.Observer<Boolean> {
    final CircleDetailInfoFragment settingsFragment;

    FinishOnSuccessCallback(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onNext(final Boolean aBoolean) {
        // The value itself is never checked.
        settingsFragment.activity.finish();
    }

    @Override
    public void onError(final Throwable throwable) {
        Toast.makeText(settingsFragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {

    }
}
