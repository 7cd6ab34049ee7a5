/*
 * Tapping a selected-contact chip makes the fragment drop that contact from the selection. The
 * row's item is then unmarked and the adapter redraws the list.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class RemoveSelectedClickListener implements View.OnClickListener {
    final ContactCheckedListener parent;
    final String contactId;

    RemoveSelectedClickListener(ContactCheckedListener parent, String contactId) {
        this.parent = parent;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View v) {
        parent.adapter.fragment.removeSelected(contactId);
        parent.contactItem.setMarked(false);
        parent.adapter.notifyDataSetChanged();
    }
}
