/*
 * Handles the reply to a verification code check for a BindPhoneFragment. Every value passed to
 * onNext, true or false, ends the step through finishStep. Failures are shown against the code
 * field or in a toast.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import errors.CodedException;

class VerifyCodeCallback implements rx.Observer<Boolean> {
    final BindPhoneFragment verifier;

    VerifyCodeCallback(BindPhoneFragment verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof CodedException) {
            CodedException e = (CodedException) throwable;
            int code = e.getCode();
            // The code is logged before branching, for every coded failure.
            BindPhoneFragment.log.info("code is " + code);
            // 20002 flags the code field and 20010 shows a long toast. Other codes show the
            // error message in a toast, and every failure prints its stack trace.
            switch (code) {
                case 20002:
                    verifier.verifyCodeInput.requestFocus();
                    verifier.verifyCodeInput.setError(verifier.host.getString(R.string.ensurance_code_error));
                    break;
                case 20010:
                    // binded
                    Toast.makeText(verifier.host, R.string.binded_alreadey, Toast.LENGTH_LONG).show();
                    break;
                default:
                    showFailure(throwable);
                    break;
            }
        } else {
            showFailure(throwable);
        }
        throwable.printStackTrace();
    }

    /**
     * Uses the localized message when there is one; a throwable without one falls back to its
     * toString, so the toast is never given null.
     */
    private void showFailure(Throwable throwable) {
        String message = throwable.getLocalizedMessage();
        Toast.makeText(verifier.host, message != null ? message : throwable.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Boolean isValid) {
        verifier.finishStep();
    }
}
