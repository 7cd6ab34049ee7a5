/*
 * Receives the outcome of the verification-code request started by FindPasswordFragment. A
 * CodedException with code 20009 marks the phone field with a format error. Both outcomes dismiss
 * the progress dialog. On success, the returned string is passed as the token, together with the
 * phone number, to the reset-password screen.
 */
package cn.com.renlaza.diandi.ui.login;

import cn.com.renlaza.diandi.R;

import errors.CodedException;

import callback.ResultCallback;

class SendCodeCallback implements ResultCallback<String> {

    final FindPasswordFragment fragment;
    final String phone;
    SendCodeCallback(FindPasswordFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
        if (error instanceof CodedException) {
            int code = ((CodedException)error).getCode();
            FindPasswordFragment.logger.info("code is " + code);
            if (code == 20009) {
                fragment.phoneEdit.requestFocus();
                fragment.phoneEdit.setError(fragment.getString(R.string.phone_number_format_error));
            }
        }

        // progressDialog here is the one created in sendVerificationCode before the request was
        // subscribed.
        fragment.progressDialog.dismiss();
        fragment.progressDialog = null;
    }

    @Override
    public void onSuccess(String result) {
        fragment.progressDialog.dismiss();
        fragment.progressDialog = null;
        // The dialog is cleared before switching screens, since the reset-password fragment
        // replaces this one.
        fragment.loginActivity.showResetPassword(result, phone);
    }
}
