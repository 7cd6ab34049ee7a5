/*
 * Keeps AddCircleMemberFragment's strip of selected contacts in step with a contact row's check
 * box. Checking marks the UserItem and adds a chip with avatar and name to selectedContainer. It
 * records the contact in selectedIds and selectedBundles under a key built from the row's user ID,
 * then schedules a scroll to the strip's end. Unchecking leaves all removal to
 * removeSelectedContact with the same key, and tapping a chip does the same through
 * ContactRemoveClickListener.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AddCircleMemberFragment.ContactsSelectAdapter adapter;
    final int position;
    final UserItem contact;

    ContactCheckListener(AddCircleMemberFragment.ContactsSelectAdapter adapter,
                         UserItem contact,
                         int position) {
        this.adapter = adapter;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        contact.setMarked(isChecked);
        // The key is the user ID of the adapter's row at position as a string, so 42 gives "42";
        // removal must use the same key.
        String contactUser = "" + adapter.members.get(position)
                .getUserId();

        LinearLayout containerItem = null;

        if (isChecked) {
            // A key already in selectedBundles adds nothing, so checking an already selected
            // contact again still leaves one chip.
            if (!adapter.fragment.selectedBundles.containsKey(contactUser)) {
                String url = contact.getAvatar();
                String nickName = contact.getName();
                String userId = "" + contact.getContactId();

                LayoutInflater layoutInflater = LayoutInflater.from(adapter.fragment.getActivity());
                containerItem = (LinearLayout) layoutInflater.inflate(R.layout.selected_contact_item,
                        null);
                final ImageView contactHead = (ImageView) containerItem
                        .findViewById(R.id.selected_contacts_portrait);
                final TextView contactName = (TextView) containerItem
                        .findViewById(R.id.selected_contacts_name);

                containerItem.setTag(url);
                // A null or empty avatar falls back to default_header_photo. Otherwise "?w=300" is
                // appended to the URL, the result goes through createAuthorizedRequest, and the
                // image is drawn with RoundThinStrokeTransformation sized at 50 dip in pixels.
                if (url != null && !url.equals("")) {
                    am.h_2.a(adapter.fragment)
                            .load(DianDiApp.createAuthorizedRequest(url + "?w=300"))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .transform(new BitmapTransformation[]{new RoundThinStrokeTransformation(adapter.fragment.activity,
                                    adapter.fragment.dipToPx(50))})
                            .into(contactHead);
                } else {
                    am.h_2.a(adapter.fragment)
                            .load(Integer.valueOf(R.drawable.default_header_photo))
                            .dontAnimate()
                            .into(contactHead);
                }
                contactName.setText(nickName);

                containerItem.setOnClickListener(new ContactRemoveClickListener(this,contactUser));

                adapter.fragment.selectedContainer.addView(containerItem);
                // Posted 100 ms later instead of run now, because the new chip is measured only on
                // a later layout pass and the scroll distance depends on that width.
                containerItem.postDelayed(new ScrollSelectedContactsRunnable(this),
                        100);

                // The bundle holds URL, NICK and CID, and CID is the contact's contact ID, not the
                // key.
                Bundle data = new Bundle();
                data.putString("URL", url);
                data.putString("NICK", nickName);
                data.putString("CID", userId);
                adapter.fragment.selectedIds.add(contactUser);
                adapter.fragment.selectedBundles.put(contactUser, data);
            }
        } else {
            /*
            remove from selected contacts
             */
            adapter.fragment.removeSelectedContact(contactUser);
        }
    }

}
