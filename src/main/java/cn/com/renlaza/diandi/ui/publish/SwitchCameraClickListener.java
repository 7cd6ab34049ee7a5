/*
 * Switches between camera 0 and camera 1. It calls the activity's onPause, replaces cameraHelper
 * with a new one for the other id, and updates the selfie label and the flash button's visibility.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.CameraHelper;

class SwitchCameraClickListener implements View.OnClickListener{
    final PublishSimpleCameraPhotoActivity owner;

    SwitchCameraClickListener(PublishSimpleCameraPhotoActivity p){
        owner = p;
    }

    @Override
    public void onClick(View v) {
        int id = owner.cameraHelper.getmCameraId();
        owner.onPause();
        // Any id other than 0 switches to camera 0 with the flash toggle visible; id 0 switches to
        // camera 1 and hides the flash toggle.
        if (id != 0) {
            owner.cameraHelper = new CameraHelper(owner, 0, CameraHelper.CameraPreviewScale.FitToParent);
            owner.selfieToggle.setText(owner.getString(R.string.camera_photo_selfie_front));
            owner.flashToggle.setVisibility(View.VISIBLE);
        } else {
            owner.cameraHelper = new CameraHelper(owner, 1, CameraHelper.CameraPreviewScale.FitToParent);
            owner.selfieToggle.setText(owner.getString(R.string.camera_photo_selfie));
            owner.flashToggle.setVisibility(View.INVISIBLE);
        }
    }
}
