/*
 * Click handler that sends every click to the owning SimpleCameraToken's uploadPhoto, whichever
 * view was clicked.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

class CameraActionClickListener implements View.OnClickListener {
    final SimpleCameraToken activity;

    CameraActionClickListener(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.uploadPhoto();
    }
}
