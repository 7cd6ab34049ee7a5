package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import errors.CodedException;

class SendCodeCallback implements rx.Observer<String> {
    final PhoneBindFragment owner;

    SendCodeCallback(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The same codes as CaptchaCallback, except that 20010 shows a toast here instead of
        // restoring the previous state. Other errors show the network error toast.
        if (e instanceof CodedException) {
            CodedException cause = (CodedException) e;
            switch (cause.getCode()) {
                case 20009:
                    owner.phoneEdit.requestFocus();
                    owner.phoneEdit.setError(owner.getString(R.string.phone_number_format_error));
                    break;
                case 20010:
                    Toast.makeText(owner.getActivity(), owner.getString(R.string.binded_alreadey), Toast.LENGTH_LONG).show();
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
        // Success moves to Captured and stores the response in verifyToken.
        owner.switchStep(PhoneBindFragment.BindStep.Captured);
        owner.verifyToken = response;
    }
}
