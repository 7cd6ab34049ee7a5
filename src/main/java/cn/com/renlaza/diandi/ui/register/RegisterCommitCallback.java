/*
 * Handles the phone registration result. On success it relabels the still-open progress dialog and
 * starts the login through requestAuth. On error it closes the dialog and shows either a field
 * error or a toast.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

import errors.CodedException;

class RegisterCommitCallback implements callback.ResultCallback<User> {
    private final RegisterCommitInfoFragment fragment;

    RegisterCommitCallback(RegisterCommitInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable th) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

        th.printStackTrace();
        if (th instanceof CodedException) {
            // Code 20002 marks a wrong verification code and is shown on the code field; other
            // codes give a toast. Errors that are not CodedException also give a toast.
            switch (((CodedException) th).getCode()) {
                // 验证码错误
                case 20002:
                    fragment.captureCodeEdit.requestFocus();
                    fragment.captureCodeEdit.setError(fragment.getString(R.string.ensurance_code_error));
                    break;
                default:
                    Toast.makeText(fragment.registerActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.registerActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(User user) {
        // The dialog is only relabeled here, not closed. RegisterAuthCallback dismisses it when
        // the login finishes, so it must still be non-null at this point.
        fragment.progressDialog.setMessage(fragment.registerActivity.getString(R.string.register_status_successful));

        // The password is read again from the field and trimmed just as in submitRegistration, so
        // the login uses the same value that was registered.
        fragment.requestAuth(fragment.passwordEdit.getText().toString().trim());
    }
}
