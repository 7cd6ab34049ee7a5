/*
 * Closes the simple camera photo activity on click by calling finish, and does no other work here.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PublishSimpleCameraPhotoActivity activity;

    FinishClickListener(PublishSimpleCameraPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
