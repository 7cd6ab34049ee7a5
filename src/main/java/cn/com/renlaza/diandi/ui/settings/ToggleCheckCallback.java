/*
 * Handles the server reply to a mute toggle. On success it records the new mute state, posts it on
 * the app event bus and redraws the switch. On failure it puts the switch back and shows a toast.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;
import model.IdFlagPair;

class ToggleCheckCallback implements ResultCallback<Circle> {

    CircleDetailInfoFragment owner;

    ToggleCheckCallback (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        // muteChecked still holds the last confirmed state, so resetting the switch to it undoes
        // the user's unconfirmed flip.
        owner.muteSwitch.setChecked(owner.muteChecked);

        Toast.makeText(owner.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(final Circle circle) {
        // The flag comes from the returned circle rather than the switch, so the server's value
        // wins.
        owner.muteChecked = circle.isCustomMuted();
        // The circle id and new mute flag are posted together as an IdFlagPair for any event bus
        // subscribers.
        DianDiApp.getEventBus().post(new IdFlagPair(circle.getCid(), owner.muteChecked));

        owner.refreshMuteSwitch();
    }

}
