/*
 * Observer for the add-members request. A result, whatever its content, closes the screen through
 * the activity's back action, and any error shows the network-error toast.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import rx.Observer;
import errors.CodedException;

class ContactSubmitCallback implements Observer<CircleResult> {

    final AddCircleMemberFragment fragment;

    ContactSubmitCallback(AddCircleMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(CircleResult circleResult) {

        fragment.activity.onBackPressed();
    }

    @Override
    public void onError(Throwable throwable) {

        Toast.makeText(fragment.activity, fragment.activity.getString(R.string.request_denied_as_network_error),
                Toast.LENGTH_SHORT).show();

        // A CodedException's code is only logged and does not change the message shown.
        if (throwable instanceof CodedException) {
            int code = ((CodedException) throwable).getCode();
            AddCircleMemberFragment.logger.info("code is " + code);
        }
        throwable.printStackTrace();
    }
}
