/*
 * Click handler on a selected-contact chip. It removes the chip's key from the fragment, clears
 * the contact's mark and asks the adapter to redraw the list.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ContactRemoveClickListener implements View.OnClickListener {

    final ContactCheckListener parentListener;
    final String contactKey;

    ContactRemoveClickListener(ContactCheckListener parentListener, String contactKey) {
        this.parentListener = parentListener;
        this.contactKey = contactKey;
    }

    @Override
    public void onClick(View v) {
        parentListener.adapter.fragment.removeSelectedContact(contactKey);
        parentListener.contact.setMarked(false);
        parentListener.adapter.notifyDataSetChanged();
    }
}
