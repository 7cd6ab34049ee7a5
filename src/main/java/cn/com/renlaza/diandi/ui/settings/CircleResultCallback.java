/*
 * Observer for a circle request: any emitted result finishes the host activity, whatever it
 * contains. An error shows a network-error toast and prints the trace.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

class CircleResultCallback implements rx.Observer<CircleResult> {
    final CircleDetailInfoFragment settingsFragment;

    CircleResultCallback(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onNext(final CircleResult result) {
        // The result's content is not inspected.
        settingsFragment.activity.finish();
    }

    @Override
    public void onError(final Throwable throwable) {
        Toast.makeText(settingsFragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
