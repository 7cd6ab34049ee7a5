/*
 * Flips the camera helper's flash setting on each click and shows a short toast naming the new
 * state.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;
import android.widget.Toast;

class FlashToggleClickListener implements View.OnClickListener {
    final SimpleCameraToken activity;

    FlashToggleClickListener(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The current state is read from the helper on every click, so on becomes off and off
        // becomes on.
        if (activity.cameraPreview.isFlashOn()) {
            activity.cameraPreview.setFlashOn(false);
            Toast.makeText(activity, "open flash off", Toast.LENGTH_SHORT).show();
        } else {
            activity.cameraPreview.setFlashOn(true);
            Toast.makeText(activity, "open flash on", Toast.LENGTH_SHORT).show();
        }
    }
}
