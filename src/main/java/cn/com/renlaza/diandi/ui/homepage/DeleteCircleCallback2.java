/*
 * Observer for the quit-circle request sent by the delete click listener. Any emitted result
 * finishes the hosting activity, while an error keeps the activity open and shows a network error
 * toast.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

class DeleteCircleCallback2 implements rx.Observer<CircleResult> {
    final DeleteCircleClickListener owner;
    DeleteCircleCallback2(DeleteCircleClickListener listener) {
        owner = listener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(CircleResult circleResult) {
        // The result's content is not inspected; receiving any value counts as success.
        owner.owner.activity.finish();
    }

    @Override
    public void onError(Throwable t) {
        Toast.makeText(owner.owner.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        t.printStackTrace();
    }
}
