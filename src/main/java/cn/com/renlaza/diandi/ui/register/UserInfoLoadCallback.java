/*
 * Ends the personal info loading shown by the fragment's progress dialog. Success hides the
 * keyboard and closes the dialog; an error closes the dialog and shows a toast.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

class UserInfoLoadCallback implements callback.ResultCallback<User> {
    private final PersonalInfoFragment host;

    UserInfoLoadCallback(PersonalInfoFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable th) {
        // progressDialog is dereferenced without a check, so it must be showing when the request
        // completes.
        host.progressDialog.dismiss();
        host.progressDialog = null;
        Toast.makeText(host.activity, R.string.loading_info_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(User user) {
        host.hideKeyboard();
        host.progressDialog.dismiss();
        host.progressDialog = null;
    }
}
