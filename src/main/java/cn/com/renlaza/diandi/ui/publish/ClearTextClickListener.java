/*
 * Clears the fragment's search field when clicked.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener{
    final ContactsChooseFragment owner;
    ClearTextClickListener(ContactsChooseFragment f) {
        owner = f;
    }

    @Override
    public void onClick(View v) {
        owner.searchEdit.setText("");
    }
}
