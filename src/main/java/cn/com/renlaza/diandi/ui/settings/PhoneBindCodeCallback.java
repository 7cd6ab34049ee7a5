/*
 * Observer for a request that returns a token string for phone binding. On success it moves the
 * fragment to BindState.Captured and stores the string as verifyToken. On error, code 20009
 * focuses the phone number field and sets a format error on it, and 20010 shows a long toast.
 * PhoneCaptchaCallback matches this class except that, for 20010, it opens the force-bind dialog
 * instead of the toast.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import rx.Observer;
import errors.CodedException;

class PhoneBindCodeCallback implements Observer<String>{
        final AccountSettingsFragment fragment;
        PhoneBindCodeCallback(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onNext(String s) {
            fragment.updateBindState(AccountSettingsFragment.BindState.Captured);
            fragment.verifyToken = s;
        }

        @Override
        public void onError(Throwable e) {
            // Codes other than these two, and non-CodedException throwables, show the network
            // error toast.
            if (e instanceof CodedException) {
                int errorCode = ((CodedException) e).getCode();
                // The code is logged before branching, so codes that fall to the default branch
                // are still recorded.
                AccountSettingsFragment.LOG.info("code is " + ((CodedException) e).getCode());
                switch (errorCode){
                    case 20009:
                        fragment.phoneNumberInput.requestFocus();
                        fragment.phoneNumberInput.setError(fragment.getString(R.string.phone_number_format_error));
                        break;
                    case 20010:
                        Toast.makeText(fragment.settingActivity, fragment.getString(R.string.binded_alreadey), Toast.LENGTH_LONG).show();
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
