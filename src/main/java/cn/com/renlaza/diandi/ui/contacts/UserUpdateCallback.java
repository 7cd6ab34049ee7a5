/*
 * Handles the reply to a user profile update. Success reloads the portrait from the returned
 * user's avatar; an error shows a network toast. In both cases the upload dialog, if open, is
 * closed and its reference cleared.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

import callback.ResultCallback;

class UserUpdateCallback implements ResultCallback<User> {
    final ContactHomePageActivity activity;

    UserUpdateCallback(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        if (activity.uploadDialog != null) {
            activity.uploadDialog.dismiss();
            activity.uploadDialog = null;
        }
        Toast.makeText(activity, R.string.request_denied_as_network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(User data) {
        // The avatar URL comes from the server's returned user, not from the request that was
        // sent.
        activity.loadPortrait(data.getAvatar());
        if (activity.uploadDialog != null) {
            activity.uploadDialog.dismiss();
            activity.uploadDialog = null;
        }
    }
}
