/*
 * Click handler that forwards to the owning activity's togglePlayback.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class VoiceButtonClickListener implements View.OnClickListener{
    final SendPhotoWithVoiceActivity owner;
    VoiceButtonClickListener(SendPhotoWithVoiceActivity a){
        owner = a;
    }

    @Override
    public void onClick(View v) {
        owner.togglePlayback();
    }
}
