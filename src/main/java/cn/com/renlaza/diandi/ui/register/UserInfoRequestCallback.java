/*
 * Ends the avatar update chain that RegisterCommitAvatarCallback started. It reaches the fragment
 * through that callback's host field, closes its progress dialog, and hides the keyboard on
 * success or shows a toast on error.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

class UserInfoRequestCallback implements callback.ResultCallback<User> {
    private final RegisterCommitAvatarCallback parent;

    UserInfoRequestCallback(RegisterCommitAvatarCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable th) {
        // progressDialog must still be non-null here, as no earlier step in the chain dismissed
        // it.
        parent.host.progressDialog.dismiss();
        parent.host.progressDialog = null;
        Toast.makeText(parent.host.activity, R.string.loading_info_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(User user) {
        parent.host.hideKeyboard();
        parent.host.progressDialog.dismiss();
        parent.host.progressDialog = null;
    }
}
