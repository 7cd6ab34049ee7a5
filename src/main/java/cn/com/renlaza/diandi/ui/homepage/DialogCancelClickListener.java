/*
 * Dismisses the dialog held by its DeleteNoticeDialogCallback. The button only exists once onNext
 * has set that dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View p1) {
        this.callback.dialog.dismiss();
    }

    final DeleteNoticeDialogCallback callback;

    DialogCancelClickListener(DeleteNoticeDialogCallback p1) {
        this.callback = p1;
    }
}
