/*
 * Handles the result of a phone bind on PhoneBindFragment. Success shows a toast, hides the
 * keyboard and calls syncUserInfo. A CodedException with code 20002 or 20010 is reported on the
 * code field or as a toast.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;
import errors.CodedException;

class BindResultCallback implements rx.Observer<Boolean> {
    final PhoneBindFragment owner;

    BindResultCallback(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof CodedException) {
            CodedException cause = (CodedException) e;
            // Codes other than 20002 and 20010 get no message, and every error, handled or not,
            // still reaches printStackTrace below.
            switch (cause.getCode()) {
                case 20002:
                    owner.codeEdit.requestFocus();
                    owner.codeEdit.setError(owner.getString(R.string.ensurance_code_error));
                    break;
                case 20010:
                    Toast.makeText(owner.getActivity(), owner.getString(R.string.binded_alreadey), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        e.printStackTrace();
    }

    @Override
    public void onNext(Boolean response) {
        Toast.makeText(owner.getActivity(), owner.getString(R.string.phone_bind_successful), Toast.LENGTH_LONG).show();
        // The keyboard is hidden before syncUserInfo runs.
        StringUtils.hideKeyboard(owner.codeEdit);
        owner.syncUserInfo();
    }
}
