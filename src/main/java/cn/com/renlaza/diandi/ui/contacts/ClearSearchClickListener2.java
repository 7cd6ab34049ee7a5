/*
 * Clears the contact search box. When SearchTextWatcher is attached, its empty-text branch then
 * restores the full contact list.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ClearSearchClickListener2 implements View.OnClickListener {
    final ContactsSimpleManagActivity activity;

    ClearSearchClickListener2(ContactsSimpleManagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
