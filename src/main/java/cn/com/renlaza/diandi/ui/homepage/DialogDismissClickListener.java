/*
 * Hides the fragment's phoneBindDialog on click. hide() keeps the dialog object, unlike dismiss(),
 * so it can be shown again.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View p1) {
        this.fragment.phoneBindDialog.hide();
    }

    final PublishStatusContactsFragment fragment;

    DialogDismissClickListener(PublishStatusContactsFragment p1) {
        this.fragment = p1;
    }
}
