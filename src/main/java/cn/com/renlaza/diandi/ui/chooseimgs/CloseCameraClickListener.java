/*
 * Closes the camera screen on click, calling the activity's onPause first so its pause handling
 * runs before finish.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

class CloseCameraClickListener implements View.OnClickListener {
    final SimpleCameraToken activity;

    CloseCameraClickListener(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPause();
        activity.finish();
    }
}
