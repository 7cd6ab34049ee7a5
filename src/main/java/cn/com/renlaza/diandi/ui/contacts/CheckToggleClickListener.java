/*
 * Click handler for a contact row that flips the checked state of its ViewHolder's checkBox, so a
 * click on the view it is set on works like a click on the box.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class CheckToggleClickListener implements View.OnClickListener {
    final ContactChooseFragment.ContactAdapter adapter;
    final ContactChooseFragment.ContactAdapter.ViewHolder itemHolder;

    CheckToggleClickListener(ContactChooseFragment.ContactAdapter adapter, ContactChooseFragment.ContactAdapter.ViewHolder itemHolder) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        itemHolder.checkBox.setChecked(!itemHolder.checkBox.isChecked());
    }
}
