/*
 * Passes the JPEG bytes of a captured picture to a new SaveCompressTask started with execute.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.hardware.Camera;

class JpegSaveCallback implements Camera.PictureCallback {
    final SimpleCameraToken activity;

    JpegSaveCallback(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The qualified new creates the inner task bound to this activity.
        activity.new SaveCompressTask().execute(data);
    }
}
