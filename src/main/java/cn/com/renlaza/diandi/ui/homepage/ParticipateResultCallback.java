/*
 * Handles the join result. Success means the result data maps the current user's id to "success";
 * the circle is then reloaded and passed to CircleEnterCallback. Any other value, or an error,
 * re-enables participateButton and shows a network-error toast.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import rx.Observer;
import app.circle.CircleRepository;
import app.circle.DiandiApplication;

class ParticipateResultCallback implements Observer<CircleResult> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable p1) {
        this.clickListener.activity.participateButton.setEnabled(true);
        Toast.makeText(this.clickListener.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(CircleResult circleResult) {
        // A missing entry for this user compares as not equal, so it counts as failure. On success
        // the button stays disabled.
        if ("success".equals(circleResult.getData().get(DiandiApplication.getInstance().getUserId()))) {
            CircleRepository.getInstance().loadCircle(this.clickListener.activity.circleId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CircleEnterCallback(this.clickListener.activity));
        } else {
            this.clickListener.activity.participateButton.setEnabled(true);
            Toast.makeText(this.clickListener.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        }
    }

    final ParticipateClickListener clickListener;

    ParticipateResultCallback(ParticipateClickListener p1) {
        this.clickListener = p1;
    }
}
