/*
 * Flips the camera helper's flash setting on each click and shows a short toast naming the new
 * state.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;
import android.widget.Toast;

class FlashToggleClickListener implements View.OnClickListener{
    final PublishSimpleCameraPhotoActivity owner;
    FlashToggleClickListener(PublishSimpleCameraPhotoActivity pa){
        owner = pa;
    }

    @Override
    public void onClick(View v) {
        // The new state is always the opposite of what isFlashOn reports before the click.
        if (owner.cameraHelper.isFlashOn()) {
            owner.cameraHelper.setFlashOn(false);
            Toast.makeText(owner, "open flash off", Toast.LENGTH_SHORT).show();
        } else {
            owner.cameraHelper.setFlashOn(true);
            Toast.makeText(owner, "open flash on", Toast.LENGTH_SHORT).show();
        }
    }
}
