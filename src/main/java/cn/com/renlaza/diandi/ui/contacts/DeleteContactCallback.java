/*
 * Handles the reply to a contact deletion started by DeleteContactClickListener. Success finishes
 * the owning ContactHomePageActivity. An error shows a network-error toast, prints the trace and
 * leaves the activity open.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserContact;

import callback.ResultCallback;

class DeleteContactCallback implements ResultCallback<UserContact> {
    final DeleteContactClickListener parent;

    DeleteContactCallback(DeleteContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(parent.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    @Override
    public void onSuccess(UserContact relation) {
        parent.activity.finish();
    }
}
