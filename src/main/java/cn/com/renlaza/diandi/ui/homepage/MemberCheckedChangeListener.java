/*
 * Keeps the fragment's contact selection in step with one row's checkbox. A rejected check is
 * undone by setting the box back to false. Accepted changes end with updateConfirmTitle, and every
 * early return skips it.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.CompoundButton;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.sdk.model2.User;
import appservices.AppSession;

class MemberCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        // Verified contacts require a bound phone on the current user and sstFlag unset when
        // checked.
        if (value && this.contact.isVerified()) {
            User selfUser = AppSession.getInstance().getCurrentUser();
            if (selfUser == null || selfUser.getPhone() == null || "".equals(selfUser.getPhone())) {
                // Unchecking here fires this listener again with value false, if it is still
                // attached, so the removal branch runs before this call returns.
                this.holder.checkBox.setChecked(false);
                this.adapter.fragment.showBindPhoneDialog();
                return;
            } else if (this.adapter.fragment.sstFlag) {
                this.holder.checkBox.setChecked(false);
                Toast.makeText(this.adapter.fragment.activity, R.string.public_circle_voice_doc_sensitive, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The id is read from the adapter's list at this row's position, not from contact.
        Long itemId = this.adapter.contacts.get(this.position).getId();
        if (value) {
            // The limit is 10. With 9 selected, the contact is added. With 10 selected, the box is
            // reset and a toast shown.
            if (this.adapter.fragment.selectedIds.size() < 10) {
                this.adapter.fragment.addSelectedContact(this.contact);
            } else {
                this.holder.checkBox.setChecked(false);
                Toast.makeText(this.adapter.fragment.activity, R.string.posted_circle_most_size_notice, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            this.adapter.fragment.removeSelectedContact(itemId);
        }
        this.adapter.fragment.updateConfirmTitle();
    }

    final ContactItem contact;
    final PublishStatusContactsFragment.ContactsAdapter adapter;
    final PublishStatusContactsFragment.ContactViewHolder holder;
    final int position;

    MemberCheckedChangeListener(PublishStatusContactsFragment.ContactsAdapter contactsadapter, ContactItem contactitem, PublishStatusContactsFragment.ContactViewHolder contactsviewholder, int i) {
        this.adapter = contactsadapter;
        this.contact = contactitem;
        this.holder = contactsviewholder;
        this.position = i;
    }
}
