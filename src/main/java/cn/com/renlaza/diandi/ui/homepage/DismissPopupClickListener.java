/*
 * Applies the same dismiss-and-clear step to topicDialog as the close listener; the null check
 * covers a click that arrives after the dialog was already closed and cleared.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final CircleChatFragment fragment;

    DismissPopupClickListener(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.topicDialog != null) {
            fragment.topicDialog.dismiss();
            fragment.topicDialog = null;
        }
    }
}
