/*
 * Reopens the camera by calling the activity's onResume directly, then puts it back into capture
 * mode.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class RestartCameraClickListener implements View.OnClickListener{
    final PublishSimpleCameraPhotoActivity owner;
    RestartCameraClickListener(PublishSimpleCameraPhotoActivity a){
        owner = a;
    }

    @Override
    public void onClick(View v) {
        owner.onResume();
        owner.setCaptureMode(true);
    }
}
