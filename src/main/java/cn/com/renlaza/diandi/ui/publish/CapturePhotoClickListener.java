/*
 * Click handler that asks the owning camera activity to return its photo result through
 * returnPhotoResult.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class CapturePhotoClickListener implements View.OnClickListener{
    final PublishSimpleCameraPhotoActivity owner;
    CapturePhotoClickListener(PublishSimpleCameraPhotoActivity a) {
        owner = a;
    }

    @Override
    public void onClick(View v) {
        owner.returnPhotoResult();
    }
}
