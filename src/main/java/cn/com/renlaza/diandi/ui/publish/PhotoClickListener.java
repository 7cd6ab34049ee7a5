/*
 * Click handler that calls the owning activity's chooseForwardSpace.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class PhotoClickListener implements View.OnClickListener{
    final SendPhotoWithVoiceActivity owner;
    PhotoClickListener(SendPhotoWithVoiceActivity i){
        owner = i;
    }

    @Override
    public void onClick(View v) {
        owner.chooseForwardSpace();
    }
}
