/*
 * On click, requests deletion of the contact whose id is the activity's uid. The request runs on
 * the io scheduler, and its result is delivered on the main thread to DeleteContactCallback.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import app.circle.UserManager;
import mainthread.MainThreadScheduler;
import schedulers.Schedulers;

class DeleteContactClickListener implements View.OnClickListener {
    final ContactHomePageActivity activity;

    DeleteContactClickListener(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //删除
        UserManager.getInstance().delUserContact(Long.valueOf(activity.uid)).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.get()).subscribe(new DeleteContactCallback(this));
        // The confirm dialog is closed right after subscribing, without waiting for the reply.
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
            activity.confirmDialog = null;
        }
    }
}
