/*
 * Row click handler that flips the check box held by the row's view holder.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ToggleCheckboxListener implements View.OnClickListener {

    final AddCircleMemberFragment.ContactsSelectAdapter adapter;
    final AddCircleMemberFragment.ContactsSelectAdapter.ContactViewHolder holder;

    ToggleCheckboxListener(AddCircleMemberFragment.ContactsSelectAdapter adapter,
                           AddCircleMemberFragment.ContactsSelectAdapter.ContactViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Going through setChecked fires any OnCheckedChangeListener on the box, so a tap on the
        // row acts like a tap on the box itself.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
