/*
 * Receives the circle returned after the public switch is turned off, reaching the fragment
 * through the listener's own owner field.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;

class HiddenSetCallback implements ResultCallback<Circle> {

    PublicCheckListener owner;

    HiddenSetCallback (final PublicCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        // A failure only shows a network-error toast and leaves the fragment's cached circle
        // unchanged.
        Toast.makeText(owner.owner.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(final Circle circle) {
        // The server's copy replaces the cached circle, so later switch changes compare against
        // its new type.
        owner.owner.circle = circle;

        Toast.makeText(owner.owner.activity, R.string.setting_done_success, Toast.LENGTH_SHORT).show();
    }

}
