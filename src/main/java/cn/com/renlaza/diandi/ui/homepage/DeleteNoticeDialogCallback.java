/*
 * For each emitted Circle, shows a dialog that names the circle and ignores taps outside it. The
 * dialog is kept in a field so DialogCancelClickListener can dismiss it. Errors and completion are
 * ignored.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import rx.Observer;

class DeleteNoticeDialogCallback implements Observer<Circle> {
    /**
     * Null until the first onNext. Each onNext replaces it with a new dialog, so the confirm
     * button only dismisses the latest one.
     */
    AlertDialog dialog;

    DeleteNoticeDialogCallback(HomePageActivity2 homePageActivity2) {
        this.activity = homePageActivity2;
        this.dialog = null;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable p1) {

    }

    @Override
    public void onNext(Circle circle) {
        View layout = LayoutInflater.from(this.activity).inflate(R.layout.circle_member_change_confirm_dialog, null);
        TextView descView = layout.findViewById(R.id.circle_member_change_notice);
        descView.setText(String.format(this.activity.getString(R.string.circle_member_delete_notice), circle.getCircleName()));
        layout.findViewById(R.id.circle_abundant_confirm_view).setOnClickListener(new DialogCancelClickListener(this));
        this.dialog = new AlertDialog.Builder(this.activity).setView(layout).create();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    final HomePageActivity2 activity;
}
