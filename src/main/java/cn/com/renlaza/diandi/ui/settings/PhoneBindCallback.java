/*
 * Observer for the phone-binding request on the account settings screen. On success it hides the
 * bind-phone UI, rebuilds the options menu, shows a success toast and re-checks the bind status.
 * On failure it reacts to two error codes and otherwise only prints the stack trace.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import rx.Observer;
import errors.CodedException;

class PhoneBindCallback implements Observer<Boolean>{
        final AccountSettingsFragment fragment;
        PhoneBindCallback(AccountSettingsFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onNext(Boolean aBoolean) {
            fragment.hideBindPhone();
            // Forces the activity to rebuild its options menu now that binding has changed.
            fragment.settingActivity.invalidateOptionsMenu();
            Toast.makeText(fragment.settingActivity, R.string.phone_bind_successful, Toast.LENGTH_SHORT).show();
            fragment.checkBindStatus();
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof CodedException) {
                int errorCode = ((CodedException) e).getCode();
                AccountSettingsFragment.LOG.info("code is " + errorCode);
                // Code 20002 marks the verification-code field and 20010 shows a long toast. Any
                // other code, or a throwable that is not a CodedException, shows nothing to the
                // user.
                switch (errorCode){
                    case 20002:
                        fragment.verifyCodeInput.requestFocus();
                        fragment.verifyCodeInput.setError(fragment.getString(R.string.ensurance_code_error));
                        break;
                    case 20010:
                        Toast.makeText(fragment.settingActivity, fragment.getString(R.string.binded_alreadey), Toast.LENGTH_LONG).show();
                        break;
                }
            }
            e.printStackTrace();
        }

        @Override
        public void onCompleted() {

        }
    }
