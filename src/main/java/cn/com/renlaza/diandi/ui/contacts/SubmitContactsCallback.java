package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import dz.h_2;

/**
 * On success it leaves the chooser; on error it stays with a toast, so the selection is kept for
 * another try.
 */
class SubmitContactsCallback implements h_2<CircleResult> {
    final SubmitContactsClickListener listener;

    SubmitContactsCallback(SubmitContactsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {
        Toast.makeText(listener.fragment.getActivity(), R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(CircleResult circleResult) {
        listener.fragment.getActivity().onBackPressed();
    }
}
