/*
 * Handles the answer to a send-code request for a BindPhoneFragment. A token is stored on the
 * fragment and moves it to the Captured state. A coded failure either flags the phone input or
 * shows a toast. No dialog is opened or closed here.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import errors.CodedException;

class CodeSendCallback implements rx.Observer<String> {
    final BindPhoneFragment verifier;

    CodeSendCallback(BindPhoneFragment verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Failures that are not coded, and codes other than 20009 and 20010, give a toast.
        if (throwable instanceof CodedException) {
            CodedException e = (CodedException) throwable;
            int code = e.getCode();
            // Logs the code before branching, so every coded failure is recorded, including those
            // that end in the default toast.
            BindPhoneFragment.log.info("code is " + ((CodedException) throwable).getCode());
            switch (code) {
                case 20009:
                    verifier.phoneInput.requestFocus();
                    verifier.phoneInput.setError(verifier.getString(R.string
                            .phone_number_format_error));
                    break;
                case 20010:
                    // binded
                    Toast.makeText(verifier.host, verifier.getString(R.string.binded_alreadey),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(verifier.host, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(verifier.host, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(String token) {
        // setState runs before token is assigned, so anything setState reads from token still sees
        // the earlier value.
        verifier.setState(BindPhoneFragment.BindState.Captured);
        verifier.token = token;
    }
}
