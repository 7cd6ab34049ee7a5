package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import app.circle.CircleRepository;
import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

/**
 * Joining an event from its space (participate or interested): the circle loads again, so the
 * page and its space show the user as a member, with the new counts and the member's feed. A
 * failure enables the buttons again.
 */
class EventRelationCallback implements ResultCallback<CircleResult> {
    final CircleSpaceFragment fragment;

    EventRelationCallback(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CircleResult result) {
        CircleRepository.getInstance().loadCircle(Long.valueOf(fragment.circleId)).b(em.f_2.e()).a(eb.a_2.a())
                .a(new CircleDeletedCallback(fragment.activity));
    }

    @Override
    public void onError(Throwable e) {
        fragment.participateButton.setEnabled(true);
        fragment.interestButton.setEnabled(true);
        Toast.makeText(fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
