/*
 * Event counterpart of the circle-created handler. On success it opens the new event's page marked
 * with isEvent, closes the progress dialog and finishes the hosting activity. On failure it logs
 * the error, dismisses the dialog and shows a network error toast.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

class EventCreatedOpenCallback implements rx.Observer<CircleResult> {

    final CircleCreationFragment owner;

    EventCreatedOpenCallback(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        Toast.makeText(owner.host, R.string.network_error_notice,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(CircleResult circleResult) {
        Intent intent = new Intent(owner.getActivity(),
                SingleCircleActivity2.class);
        intent.putExtra("cid", circleResult.getCid());
        intent.putExtra("public", owner.isPublicType);
        intent.putExtra("chat", false);
        intent.putExtra("new", true);
        // Unlike plain circles, isEvent is added and selection is false whatever members were
        // picked.
        intent.putExtra("isEvent", true);
        intent.putExtra("selection", false);
        owner.startActivity(intent);
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        // Finishing last means the creation screen is gone once the event page is showing.
        owner.getActivity().finish();
    }
}
