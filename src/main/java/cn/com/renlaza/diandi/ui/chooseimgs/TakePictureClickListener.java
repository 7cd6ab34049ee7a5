/*
 * Starts a capture on the Camera held by the activity's cameraPreview, passing the activity's
 * shutter, raw-picture and JPEG callbacks in that order.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

class TakePictureClickListener implements View.OnClickListener {
    final SimpleCameraToken activity;

    TakePictureClickListener(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // get an image from the camera
        activity.cameraPreview.getmCamera().takePicture(activity.shutterCallback, activity.pictureCallback, activity.jpegCallback);
    }
}
