/*
 * Receives the bytes of a taken picture and passes them to a new SaveCameraPhotoTask of the owning
 * activity, so saving happens in that task.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.hardware.Camera;

class CameraPictureCallback implements Camera.PictureCallback {
    final PublishSimpleCameraPhotoActivity owner;
    CameraPictureCallback(PublishSimpleCameraPhotoActivity p){
        owner = p;
    }
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        owner.new SaveCameraPhotoTask().execute(data);
    }
}
