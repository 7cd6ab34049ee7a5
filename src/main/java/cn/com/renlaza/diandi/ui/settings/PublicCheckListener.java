/*
 * Maps the fragment's public switch to a circle type and sends it to the server. Checked means
 * PublicEvent or PublicCircle, and unchecked means PublicEventHidden or PublicCircleHidden, with
 * eventMode choosing the event or the circle variant. Each update subscribes on the io scheduler
 * and observes on the main thread. The result goes to PublicSetCallback when making the circle
 * public and to HiddenSetCallback when hiding it, and both write the returned circle back into the
 * fragment.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.CompoundButton;

import app.circle.CircleRepository;
import app.model.ConversationType;
import mainthread.MainThreadScheduler;
import schedulers.Schedulers;

class PublicCheckListener implements CompoundButton.OnCheckedChangeListener {

    CircleDetailInfoFragment owner;

    PublicCheckListener (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // b is the switch's new checked state.
        if (b == true) {
            if (owner.eventMode == true) {
                // If the loaded circle already has the target type, no request is sent. With no
                // circle loaded yet, the request always goes out.
                if (owner.circle != null && ConversationType.PublicEvent == owner.circle.getCustomCircleType()) {
                    return;
                }

                // Only the type changes here; the two trailing settings arguments are passed as
                // null.
                CircleRepository.getInstance().updateCircleSettings(owner.circleId, ConversationType.PublicEvent, null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.get())
                        .subscribe(new PublicSetCallback(this));
            } else {
                if (owner.circle != null && ConversationType.PublicCircle == owner.circle.getCustomCircleType()) {
                    return;
                }

                CircleRepository.getInstance().updateCircleSettings(owner.circleId, ConversationType.PublicCircle, null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.get())
                        .subscribe(new PublicSetCallback(this));
            }
        } else {
            // Unchecked hides the circle. For example, eventMode false sends PublicCircleHidden
            // unless the cached type is already PublicCircleHidden.
            if (owner.eventMode == true) {
                if (owner.circle != null && ConversationType.PublicEventHidden == owner.circle.getCustomCircleType()) {
                    return;
                }

                CircleRepository.getInstance().updateCircleSettings(owner.circleId, ConversationType.PublicEventHidden, null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.get())
                        .subscribe(new HiddenSetCallback(this));
            } else {
                if (owner.circle != null && ConversationType.PublicCircleHidden == owner.circle.getCustomCircleType()) {
                    return;
                }

                CircleRepository.getInstance().updateCircleSettings(owner.circleId, ConversationType.PublicCircleHidden, null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.get())
                        .subscribe(new HiddenSetCallback(this));
            }
        }
    }

}
