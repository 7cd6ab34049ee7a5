/*
 * Brings back the live preview by calling the activity's onResume directly and then switching it
 * back into capture mode.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

class ResumePreviewClickListener implements View.OnClickListener {
    final SimpleCameraToken activity;

    ResumePreviewClickListener(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onResume();
        activity.setCaptureMode(true);
    }
}
