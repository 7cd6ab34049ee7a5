/*
 * Switches between camera ids 0 and 1 on click, replacing the activity's CameraHelper and updating
 * the selfie label and flash button to match.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

import cn.com.renlaza.diandi.R;

class SwitchCameraClickListener implements View.OnClickListener {
    final SimpleCameraToken activity;

    SwitchCameraClickListener(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id is read before onPause, from the helper that is active when the click happens.
        int cid = activity.cameraPreview.getmCameraId();
        activity.onPause();
        // Any id other than 0 goes to camera 0, which shows the front-selfie label and the flash
        // button. Id 0 goes to camera 1, which hides the flash button; for example, id 1 leads to
        // camera 0.
        if (cid != 0) {
            activity.cameraPreview = new CameraHelper(activity, 0, CameraHelper.CameraPreviewScale.FitToParent);
            activity.selfieToggle.setText(activity.getString(R.string.camera_photo_selfie_front));
            activity.flashToggle.setVisibility(View.VISIBLE);
        } else {
            activity.cameraPreview = new CameraHelper(activity, 1, CameraHelper.CameraPreviewScale.FitToParent);
            activity.selfieToggle.setText(activity.getString(R.string.camera_photo_selfie));
            activity.flashToggle.setVisibility(View.INVISIBLE);
        }
    }
}
