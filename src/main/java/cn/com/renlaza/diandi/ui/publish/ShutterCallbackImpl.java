/*
 * Shutter callback for the simple camera photo activity whose onShutter body is empty, so this
 * class takes no action at the shutter moment.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.hardware.Camera;

class ShutterCallbackImpl implements Camera.ShutterCallback {
    final PublishSimpleCameraPhotoActivity activity;

    ShutterCallbackImpl(PublishSimpleCameraPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShutter() {

    }
}
