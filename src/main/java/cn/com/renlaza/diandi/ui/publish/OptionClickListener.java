/*
 * Click handler that makes the owning photo-and-voice activity open the camera.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class OptionClickListener implements View.OnClickListener{
    final SendPhotoWithVoiceActivity owner;
    OptionClickListener(SendPhotoWithVoiceActivity q){
        owner = q;
    }

    @Override
    public void onClick(View v) {
        owner.openCamera();
    }
}
