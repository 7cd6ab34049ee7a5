/*
 * Receives the result of a code request started by a BindPhoneFragment and writes it back into
 * that fragment's fields. A token moves the fragment to the Captured state and is stored. A
 * failure marks the phone field, opens the force-bind dialog or shows a toast, depending on the
 * error.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import errors.CodedException;

class CodeCaptureCallback implements rx.Observer<String> {
    final BindPhoneFragment verifier;

    CodeCaptureCallback(BindPhoneFragment verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof CodedException) {
            CodedException e = (CodedException) throwable;
            int code = e.getCode();
            BindPhoneFragment.log.info("code is " + code);
            switch (code) {
                case 20009:
                    verifier.phoneInput.requestFocus();
                    verifier.phoneInput.setError(verifier.host.getString(R.string
                            .phone_number_format_error));
                    break;
                case 20010:
                    // binded
                    verifier.showForceBindDialog(verifier.phoneNumber);
                    break;
                default:
                    Toast.makeText(verifier.host, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(verifier.host, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        }
        // Runs after every error branch, so sendingDialog must be set whenever this callback
        // fires; it is nulled so the fragment sees no dialog open.
        verifier.sendingDialog.dismiss();
        verifier.sendingDialog = null;
    }

    @Override
    public void onNext(String token) {
        verifier.sendingDialog.dismiss();
        verifier.sendingDialog = null;

        verifier.setState(BindPhoneFragment.BindState.Captured);
        verifier.token = token;
    }
}
