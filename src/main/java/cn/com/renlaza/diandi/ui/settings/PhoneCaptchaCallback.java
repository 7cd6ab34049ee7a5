/*
 * Observer for the captcha request on the account settings screen. Success moves the fragment to
 * BindState.Captured. Code 20009 focuses the phone number field and sets a format error on it.
 * Code 20010 does not end the flow here; it opens the force-bind dialog, so the user can still
 * choose to bind.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import rx.Observer;
import errors.CodedException;

/**
 * Stores the returned string as verifyToken. Codes other than 20009 and 20010, and other
 * throwables, show the network error toast.
 */
class PhoneCaptchaCallback implements Observer<String>{
        final AccountSettingsFragment fragment;
        PhoneCaptchaCallback(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onNext(String s) {
            fragment.updateBindState(AccountSettingsFragment.BindState.Captured);
            fragment.verifyToken = s;
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof CodedException) {
                int errorCode = ((CodedException) e).getCode();
                // Logged before the switch, so every code reaches the log, including those sent to
                // the default branch.
                AccountSettingsFragment.LOG.info("code is " + ((CodedException) e).getCode());
                switch (errorCode){
                    case 20009:
                        fragment.phoneNumberInput.requestFocus();
                        fragment.phoneNumberInput.setError(fragment.getString(R.string.phone_number_format_error));
                        break;
                    case 20010:
                        // Passes the fragment's phoneNumber field as it stands when the error
                        // arrives.
                        fragment.showForceBindDialog(fragment.phoneNumber);
                        break;
                    default:
                        Toast.makeText(fragment.settingActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                Toast.makeText(fragment.settingActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCompleted() {

        }
    }
