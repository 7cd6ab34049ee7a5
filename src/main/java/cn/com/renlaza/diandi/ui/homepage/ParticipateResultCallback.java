package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import dz.h_2;
import appservices.AppSession;

class ParticipateResultCallback implements h_2<CircleResult> {
    @Override
    public void a() {

    }

    @Override
    public void a(Throwable p1) {
        // Re-enables the button disabled on click so the user can retry.
        this.clickListener.activity.participateButton.setEnabled(true);
        Toast.makeText(this.clickListener.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(CircleResult circleResult) {
        // The data map is keyed by user id; only a "success" entry for the current user shows the
        // returned circle.
        if ("success".equals(circleResult.getData().get(AppSession.getInstance().getUserId()))) {
            this.clickListener.activity.showCircle(circleResult.getCircle(), false, false);
        }
    }

    final ParticipateClickListener clickListener;

    ParticipateResultCallback(ParticipateClickListener p1) {
        this.clickListener = p1;
    }
}
