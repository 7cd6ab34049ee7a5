/*
 * Sends a join request for the shown circle on an io thread and handles the result on the main
 * thread in ParticipateResultCallback. The button is disabled first so repeat taps can't send
 * another request. Only the callback re-enables it.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.model.EventRelation;
import app.circle.CircleRepository;

class ParticipateClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (this.activity.circle != null) {
            EventRelation param;
            this.activity.participateButton.setEnabled(false);
            param = null;
            // Only public event types pass EventRelation.Participate. Every other type sends null.
            switch (this.activity.circle.getCircleType()) {
                case PublicEvent:
                case PublicEventHidden:
                    param = EventRelation.Participate;
                    break;
            }
            CircleRepository.getInstance().joinCircle(this.activity.circleId, param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ParticipateResultCallback(this));
        }
    }

    final SingleCircleActivity2 activity;

    ParticipateClickListener(SingleCircleActivity2 p1) {
        this.activity = p1;
    }
}
