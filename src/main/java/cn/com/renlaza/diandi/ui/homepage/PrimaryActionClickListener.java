package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/** The chat's camera button: takes a photo to send. */
class PrimaryActionClickListener implements View.OnClickListener {

    final CircleChatFragment fragment;

    PrimaryActionClickListener(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openCamera();
    }
}
