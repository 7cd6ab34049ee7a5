/*
 * Shutter callback whose onShutter does nothing, so the shutter moment of a capture triggers no
 * action.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.hardware.Camera;

class EmptyShutterCallback implements Camera.ShutterCallback {
    final SimpleCameraToken activity;

    EmptyShutterCallback(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onShutter() {
    }
}
