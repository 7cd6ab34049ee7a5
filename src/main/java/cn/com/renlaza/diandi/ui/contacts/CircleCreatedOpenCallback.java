/*
 * Handles the server's answer to creating a plain circle. On success it opens the new circle's
 * page with its id and flags, dismisses and clears the shared progress dialog, and finishes the
 * hosting activity. A failure only closes the dialog and shows a network error toast.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

class CircleCreatedOpenCallback implements rx.Observer<CircleResult> {
    final CircleCreationFragment owner;

    CircleCreatedOpenCallback(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        Toast.makeText(owner.host, R.string.network_error_notice, Toast
                .LENGTH_SHORT).show();
    }

    @Override
    public void onNext(CircleResult circleResult) {
        Intent intent = new Intent(owner.getActivity(),
                SingleCircleActivity2.class);
        intent.putExtra("cid", circleResult.getCid());
        intent.putExtra("public", owner.isPublicType);
        intent.putExtra("chat", false);
        intent.putExtra("new", true);
        // selection is true only when no members were picked, e.g. an empty selectedMembers list
        // gives true.
        intent.putExtra("selection", owner.selectedMembers.size() > 0 ? false : true);
        owner.startActivity(intent);
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        // The activity is finished after the new screen starts, so going back does not return to
        // the creation form.
        owner.getActivity().finish();
    }
}
