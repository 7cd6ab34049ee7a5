/*
 * Applies the chooser's selection rules whenever a contact row's checkbox changes. Checking a
 * verified item first requires the current user to have a non-empty phone and the fragment's
 * content not to be sensitive. If either check fails, the box is unchecked again and a dialog or
 * toast explains why. Other checks go to the fragment's addSelected, and unchecks go to
 * removeSelected.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.sdk.model2.User;

class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsChooseFragment.ContactsAdapter owner;
    final ContactItem item;
    final ContactsChooseFragment.ViewHolder holder;

    ItemCheckedChangeListener(ContactsChooseFragment.ContactsAdapter o, ContactItem i, ContactsChooseFragment.ViewHolder h) {
        owner = o;
        item = i;
        holder = h;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Verified items need a bound phone and non-sensitive content; this check runs only on
        // checking.
        if (isChecked && item.isVerified()) {
            User u = DiandiApplication.getInstance().getCurrentUser();
            if (u == null || u.getPhone() == null || "".equals(u.getPhone())) {
                // setChecked(false) re-enters this method with isChecked false, and that call
                // goes to removeSelected instead.
                holder.checkBox.setChecked(false);
                owner.fragment.showBindPhoneDialog();
                return;
            } else if (owner.fragment.contentSensitive) {
                holder.checkBox.setChecked(false);
                Toast.makeText(owner.fragment.activity, R.string.public_circle_voice_doc_sensitive,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (isChecked) {
            // At most 10 items may be selected: with 10 already chosen, checking an eleventh is
            // undone and a notice toast is shown.
            if (owner.fragment.selectedIds.size() >= 10) {
                holder.checkBox.setChecked(false);
                Toast.makeText(owner.fragment.activity, R.string.posted_circle_most_size_notice,
                        Toast.LENGTH_SHORT).show();
            } else {
                owner.fragment.addSelected(item);
            }
        } else {
            owner.fragment.removeSelected(item.getId());
        }
    }
}
