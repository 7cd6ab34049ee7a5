/*
 * Toggles a contact in the publish-status selection. A selected item is removed; an unselected one
 * is added only if it passes the checks. Verified items require the current user to have a bound
 * phone and sstFlag to be off, and the selection is capped at 10. The fragment's adapter is
 * refreshed after each change.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.sdk.model2.User;
import appservices.AppSession;

class CircleSelectClickListener2 implements View.OnClickListener {

    private final PublishStatusContactsFragment adapter;
    private final ContactItem item;

    CircleSelectClickListener2(PublishStatusContactsFragment adapter, ContactItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The selection map is keyed by the id as a string, so "" + id builds the key.
        if (adapter.selectedBundles.containsKey("" + item.getId())) {
            PublishStatusContactsFragment.removeSelected(adapter, item.getId());
            adapter.adapter.notifyDataSetChanged();
        } else {
            if (item.isVerified()) {
                User user = AppSession.getInstance().getCurrentUser();
                // A null user, a null phone and an empty phone all count as unbound, and each
                // opens the bind-phone dialog instead of selecting.
                if (user == null || user.getPhone() == null || "".equals(user.getPhone())) {
                    adapter.showBindPhoneDialog();
                    return;
                } else {
                    if (adapter.sstFlag) {
                        Toast.makeText(adapter.activity, R.string.public_circle_voice_doc_sensitive, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            // With 10 already selected, the eleventh tap only shows a notice. The cap is checked
            // against selectedIds, while membership is checked against selectedBundles.
            if (adapter.selectedIds.size() >= 10) {
                Toast.makeText(adapter.activity, R.string.posted_circle_most_size_notice, Toast.LENGTH_SHORT).show();
            } else {
                adapter.addSelectedContact(item);
                adapter.adapter.notifyDataSetChanged();
            }
        }
    }

}
