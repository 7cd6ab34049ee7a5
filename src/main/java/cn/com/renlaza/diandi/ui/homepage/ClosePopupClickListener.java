/*
 * Closes the fragment's shared topic dialog on click, then nulls topicDialog so a repeated click,
 * or any other null check on it, finds no dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {
    final CircleChatFragment fragment;

    ClosePopupClickListener(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.topicDialog != null) {
            fragment.topicDialog.dismiss();
            fragment.topicDialog = null;
        }
    }
}
