/*
 * Stores the loaded circle membership of the current user on the fragment and updates
 * participation from its custom role. On failure it only shows a network-error toast and leaves
 * circleUser unchanged.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import callback.ResultCallback;

class CircleUserCallback2 implements ResultCallback<CircleUser> {

    private final CircleSpaceFragment fragment;

    CircleUserCallback2(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable ex) {
        Toast.makeText(fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(CircleUser data) {
        // The field is set before changeParticipation runs, so the fragment already holds the new
        // record.
        fragment.circleUser = data;
        fragment.changeParticipation(data.getCustomERole());
    }

}
