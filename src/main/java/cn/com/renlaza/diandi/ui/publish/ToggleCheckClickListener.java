/*
 * Clicking the row flips its checkbox, so the box's checked-change listener runs just as if the
 * box itself were tapped.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class ToggleCheckClickListener implements View.OnClickListener{
    final ContactsChooseFragment.ContactsAdapter parentHolder;
    final ContactsChooseFragment.ViewHolder holder;

    ToggleCheckClickListener(ContactsChooseFragment.ContactsAdapter p, ContactsChooseFragment.ViewHolder h) {
        parentHolder = p;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
