/*
 * Ends a phone bind. Either result dismisses and clears the progress dialog; success then leaves
 * through the activity's back handling, and failure shows a network-error toast.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

class PhoneBindDoneCallback implements rx.Observer<User> {
    final PhoneBindFragment owner;

    PhoneBindDoneCallback(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        // The toast needs an attached fragment, because getActivity returns null once the fragment
        // has left its activity.
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(User user) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        owner.getActivity().onBackPressed();
    }
}
