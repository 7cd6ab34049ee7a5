/*
 * Picture callback for the simple camera photo activity whose onPictureTaken leaves the received
 * bytes and camera untouched.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {
    final PublishSimpleCameraPhotoActivity activity;

    PictureTakenCallback(PublishSimpleCameraPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
