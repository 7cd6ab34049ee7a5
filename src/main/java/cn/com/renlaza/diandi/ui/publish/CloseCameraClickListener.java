/*
 * Closes the camera screen by calling the activity's onPause directly and then finishing the
 * activity.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class CloseCameraClickListener implements View.OnClickListener {
    final PublishSimpleCameraPhotoActivity owner;
    CloseCameraClickListener(PublishSimpleCameraPhotoActivity a){
        owner = a;
    }

    @Override
    public void onClick(View v) {
        owner.onPause();
        owner.finish();
    }
}
