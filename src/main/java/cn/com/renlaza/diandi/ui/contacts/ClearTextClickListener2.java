/*
 * Click handler that empties the fragment's searchEdit, which also runs any text watchers attached
 * to that field with an empty text.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ClearTextClickListener2 implements View.OnClickListener {
    final ContactChooseFragment fragment;

    ClearTextClickListener2(ContactChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEdit.setText("");
    }
}
