/*
 * Click handler that asks the circle repository to quit the fragment's circle and closes the
 * confirm dialog. The request runs on an io thread, and its result reaches DeleteCircleCallback2
 * on the main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DeleteCircleClickListener implements View.OnClickListener {
    final CircleSpaceFragment owner;
    DeleteCircleClickListener(CircleSpaceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Long.parseLong throws NumberFormatException if the stored circle id is not numeric.
        app.circle.CircleRepository.getInstance().quitCircle(Long.parseLong(owner.circleId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeleteCircleCallback2(this));

        // The dialog closes right after subscribing, without waiting for the request to finish.
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
            owner.confirmDialog = null;
        }
    }
}
