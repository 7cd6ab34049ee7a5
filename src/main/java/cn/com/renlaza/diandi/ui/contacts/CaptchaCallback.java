/*
 * Observer for a code request from PhoneBindFragment. A returned string moves the fragment to the
 * Captured step and is kept as verifyToken. Errors are mapped by code to the phone field, the
 * force-bind dialog or a toast.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import errors.CodedException;

class CaptchaCallback implements rx.Observer<String> {
    final PhoneBindFragment owner;

    CaptchaCallback(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Other errors and unlisted codes show the network error toast.
        if (e instanceof CodedException) {
            CodedException cause = (CodedException) e;
            switch (cause.getCode()) {
                case 20009:
                    owner.phoneEdit.requestFocus();
                    owner.phoneEdit.setError(owner.getString(R.string.phone_number_format_error));
                    break;
                // Unlike SendCodeCallback, 20010 here asks whether to bind the phone anyway.
                case 20010:
                    // The dialog gets the country code and the number joined by a hyphen, so "86"
                    // and "5550100" become "86-5550100".
                    owner.showForceBindDialog(owner.countryCode + "-" + owner.phoneNumber);
                    break;
                default:
                    Toast.makeText(owner.getActivity(), R.string.network_error_notice, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(owner.getActivity(), R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(String response) {
        // switchStep runs before verifyToken is assigned, so anything switchStep reads from
        // verifyToken still holds the previous value.
        owner.switchStep(PhoneBindFragment.BindStep.Captured);
        owner.verifyToken = response;
    }
}
