package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/** The chat's file button: picks a file to send. */
class TertiaryActionClickListener implements View.OnClickListener {

    final CircleChatFragment fragment;

    TertiaryActionClickListener(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openFileChooser();
    }
}
