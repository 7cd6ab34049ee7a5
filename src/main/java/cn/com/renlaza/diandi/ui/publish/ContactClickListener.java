/*
 * Toggles one header circle in ContactsChooseFragment's selection when its image is tapped,
 * calling the fragment's removeSelected or addSelected and refreshing its adapter after each
 * change.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;
import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.sdk.model2.User;

class ContactClickListener implements View.OnClickListener {
    final ContactItem item;
    final ContactsChooseFragment fragment;
    ContactClickListener(ContactsChooseFragment fragment,ContactItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A circle whose id string is already in the selection map is deselected with no further
        // checks.
        if (fragment.selectedBundles.containsKey(""+item.getId())){
            fragment.removeSelected(item.getId());
            fragment.adapter.notifyDataSetChanged();
        }else {
            // Public circles need a bound phone and content the fragment did not mark as
            // sensitive; each failed check stops here without selecting anything.
            if (item.isVerified()){
                User user = DiandiApplication.getInstance().getCurrentUser();

                if (user==null||user.getPhone()==null||"".equals(user.getPhone())){
                    fragment.showBindPhoneDialog();
                    return;
                }

                if (fragment.contentSensitive){
                    Toast.makeText(fragment.activity, R.string.public_circle_voice_doc_sensitive, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // At most ten circles can be selected; with ten already chosen, the tap only shows a
            // notice.
            if (fragment.selectedIds.size()>=10){
                Toast.makeText(fragment.activity, R.string.posted_circle_most_size_notice, Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.addSelected(item);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
