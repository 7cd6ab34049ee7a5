/*
 * Handles the reply to the account registration sent by RegisterInfoFragment. On success it keeps
 * the progress dialog open with a new message and starts the login with the same username and
 * password. On failure it marks the field the error points to, or shows a toast, and then closes
 * the dialog.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import errors.ApiException;

class RegisterUserCallback implements rx.Observer<User> {
    final RegisterInfoFragment fragment;

    RegisterUserCallback(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Only ApiException codes mark a field: 20007 the username, 20012 the invite code. Any
        // other failure closes the dialog with a toast and prints the trace.
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            int errorCode = e.getCode();
            if (errorCode == 20007) {
                fragment.usernameEdit.requestFocus();
                fragment.usernameEdit.setError(fragment.registerActivity.getString(R.string.user_name_exist));
            } else if (errorCode == 20012) {
                fragment.inviteCodeEdit.requestFocus();
                fragment.inviteCodeEdit.setError(fragment.registerActivity.getString(R.string.invitation_code_invalide));
            } else {
                Toast.makeText(fragment.registerActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.registerActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        }
        // Runs for every error, so progressDialog must still be set; nulling it lets the next
        // submit open a fresh one.
        fragment.progressDialog.dismiss();
        fragment.progressDialog = null;
        throwable.printStackTrace();
    }

    @Override
    public void onNext(User user) {
        fragment.progressDialog.setMessage(fragment.registerActivity.getString(R.string.register_status_successful));
        // Both values are read again from the fields and trimmed, so edits made while the request
        // was running are what is used to log in.
        fragment.loginAfterRegister(fragment.usernameEdit.getText().toString().trim(),
                fragment.passwordEdit.getText().toString().trim());
    }
}
