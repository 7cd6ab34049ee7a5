/*
 * Raw-picture callback whose handler ignores the bytes and camera it gets, so this stage of a
 * capture does nothing.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.hardware.Camera;

class EmptyPictureCallback implements Camera.PictureCallback {
    final SimpleCameraToken activity;

    EmptyPictureCallback(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
