/*
 * Observer for the add-members request: each emitted result closes the screen with a back press,
 * an error only shows a short network-error toast and keeps the screen open, and completion does
 * nothing.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import rx.Observer;

class SubmitContactsCallback implements Observer<CircleResult> {
    final SubmitContactsClickListener listener;

    SubmitContactsCallback(SubmitContactsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(listener.fragment.getActivity(), R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(CircleResult circleResult) {
        listener.fragment.getActivity().onBackPressed();
    }
}
