/*
 * Flips the holder's checkbox when the row is clicked. The flip fires any checked-change listener
 * attached to the box, and that listener may set the box back.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener {
    final PublishStatusContactsFragment.ContactsAdapter adapter;
    final PublishStatusContactsFragment.ContactViewHolder holder;

    CheckBoxToggleListener(PublishStatusContactsFragment.ContactsAdapter p1, PublishStatusContactsFragment.ContactViewHolder p2) {
        this.adapter = p1;
        this.holder = p2;
    }

    @Override
    public void onClick(View view) {
        this.holder.checkBox.setChecked(this.holder.checkBox.isChecked() ? false : true);
    }
}
