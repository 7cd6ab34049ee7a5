/*
 * Starts SendPhotoWithVoiceActivity with a plain startActivity, so no result comes back to the
 * fragment, then hides the fragment's options.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.publish.SendPhotoWithVoiceActivity;

class SendVoiceClickListener implements View.OnClickListener {
    private final HomeSpaceFragment fragment;

    SendVoiceClickListener(HomeSpaceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.activity, SendPhotoWithVoiceActivity.class));
        this.fragment.hideOptions();
    }
}
