package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/** The chat's gallery button: picks photos to send. */
class SecondaryActionClickListener implements View.OnClickListener {

    final CircleChatFragment fragment;

    SecondaryActionClickListener(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openImageChooser();
    }
}
