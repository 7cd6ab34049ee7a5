/*
 * Observer for the signed-in user's membership in a circle. A user with a role is stored on the
 * space fragment, and that role sets the participation buttons; a failure shows a short network
 * toast and prints the stack trace.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;

class CircleUserCallback implements rx.Observer<CircleUser> {
    final CircleSpaceFragment owner;
    CircleUserCallback(CircleSpaceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(CircleUser circleUser) {
        // A null user, or one without a role, leaves both the stored user and the buttons as they
        // were.
        if (circleUser != null && circleUser.getCustomERole() != null) {
            owner.circleUser = circleUser;
            owner.updateParticipationButtons(circleUser.getCustomERole());
        }
    }

    @Override
    public void onError(Throwable t) {
        Toast.makeText(owner.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        t.printStackTrace();
    }
}
