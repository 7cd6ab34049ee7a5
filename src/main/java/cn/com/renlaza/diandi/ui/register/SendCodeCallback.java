/*
 * Handles the answer to the registration code request made by PhoneBindFragment.requestSendCode.
 * Both paths first close the progress dialog if it is still set. A token moves the activity to the
 * info step with the number and the country. A failure flags the phone field or shows a toast.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import errors.CodedException;

class SendCodeCallback implements rx.Observer<String> {
    final PhoneBindFragment fragment;
    final String phone;

    SendCodeCallback(PhoneBindFragment fragment, String phone) {
        this.fragment = fragment;
        // The phone is the one confirmed in the dialog, kept here so the reply is not tied to
        // whatever the field holds later.
        this.phone = phone;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // The null check skips a dialog that is no longer set instead of failing, and the reset
        // lets the fragment see none open.
        if(fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

        // A CodedException gets a code-specific message. Other failures get a network-error toast.
        if(throwable instanceof CodedException) {
            CodedException codedException = (CodedException)throwable;
            switch (codedException.getCode()) {
                case 20009: {
                    fragment.phoneEdit.requestFocus();
                    fragment.phoneEdit.setError(fragment.getString(R.string.phone_number_format_error));
                    break;
                }
                case 20010:{
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.phone_bind_notice), Toast.LENGTH_LONG).show();
                    break;
                }
                default: {
                    Toast.makeText(fragment.registerActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else {
            Toast.makeText(fragment.registerActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(String token) {
        if(fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

        // The country code and name are read from the fragment when the reply arrives, not when
        // the request was made.
        fragment.registerActivity.showInfoFragment(token, phone,
                fragment.countryCode, fragment.countryName);
        Toast.makeText(fragment.registerActivity, R.string.register_step_bind_phone_bind_notice2, Toast.LENGTH_SHORT).show();
    }
}
