/*
 * Observer for the password change request. onNext ignores its Boolean and treats any value as
 * success: it shows the success toast, hides the keyboard and leaves the screen. onError puts an
 * error on the original password field for two codes and otherwise shows a toast through
 * showError.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.util.Log;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;
import rx.Observer;
import errors.CodedException;

class PasswordChangeCallback implements Observer<Boolean> {

    final ChangePasswordFragment fragment;

    PasswordChangeCallback(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Boolean aBoolean) {
        Toast.makeText(fragment.getActivity(), fragment.activity.getString(R.string.password_change_success), Toast.LENGTH_SHORT).show();
        StringUtils.hideKeyboard(fragment.originalPasswordEdit);
        fragment.getActivity().onBackPressed();
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors that are not a CodedException skip the code check and go straight to showError.
        if (throwable instanceof CodedException) {
            int code = ((CodedException) throwable).getCode();
            Log.i("XXX", "code is " + code);
            // Only codes 20014 and 20020 put an error on the original password field. Other codes
            // and errors without a code show a short message.
            switch (code) {
                case 20014:
                case 20020:
                    fragment.originalPasswordEdit.requestFocus();
                    fragment.originalPasswordEdit.setError(fragment.activity.getString(R.string.password_not_correct));
                    break;
                default:
                    showError(throwable);
                    break;
            }
        } else {
            showError(throwable);
        }
    }

    /**
     * Uses the localized message, or the throwable's toString when that is null; a bare
     * IOException, for example, shows "java.io.IOException".
     */
    private void showError(Throwable throwable) {
        String message = throwable.getLocalizedMessage();
        Toast.makeText(fragment.getActivity(), message != null ? message : throwable.toString(), Toast.LENGTH_SHORT).show();
    }
}
