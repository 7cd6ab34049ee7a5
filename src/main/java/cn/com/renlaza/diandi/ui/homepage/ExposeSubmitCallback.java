/*
 * Handles the result of submitting a report from ExposeDetailEditActivity: the progress dialog is
 * dismissed either way, then an error shows a toast and keeps the screen open, while success shows
 * a done toast and finishes the activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.SpamRecord;

class ExposeSubmitCallback implements rx.Observer<SpamRecord> {
    final ExposeDetailEditActivity activity;
    final ProgressDialog dialog;

    ExposeSubmitCallback(ExposeDetailEditActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The dialog may be null, so each path checks before dismissing it.
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(SpamRecord data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(activity, R.string.expose_done, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
