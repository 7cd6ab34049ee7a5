/*
 * Keeps a contact chooser's selection in step with each row's checkbox. Checking a contact that is
 * not yet selected inflates an avatar-and-name chip into the fragment's selectedContainer. It
 * records the contact's key in selectedKeys, stores a Bundle of URL, NICK and CID under that key
 * in selectedBundles, and schedules a scroll to the end of the strip. Unchecking hands removal to
 * the fragment's removeSelected. Tapping a chip removes it through RemoveSelectedClickListener.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import imaging.ImageLoader;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import imagecache.CacheStrategy;

//勾选联系人时加入已选列表，取消勾选时移除
class ContactCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ContactChooseFragment.ContactAdapter adapter;
    final UserItem contactItem;
    /**
     * Index into adapter.contacts, used only to build the selection key; the chip's data comes
     * from contactItem.
     */
    final int position;

    ContactCheckedListener(ContactChooseFragment.ContactAdapter adapter, UserItem contactItem, int position) {
        this.adapter = adapter;
        this.contactItem = contactItem;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The marked flag is set first, so the item holds the new state even when the selection is
        // already present and nothing else changes.
        contactItem.setMarked(isChecked);
        // The key uses the user id of the row at position, while the bundle's CID holds the
        // contact id. For example, user id 42 gives the key "42" in both selectedKeys and
        // selectedBundles.
        String contactId = "" + adapter.contacts.get(position).getUserId();  //生成联系人id
        if (isChecked) {
            // Re-checking a contact that is already selected adds no second chip or entry.
            if (!adapter.fragment.selectedBundles.containsKey(contactId)) {
                String url = contactItem.getAvatar();
                String nick = contactItem.getName();
                String cid = "" + contactItem.getContactId();
                LinearLayout selectedView = (LinearLayout) LayoutInflater.from(adapter.fragment.getActivity()).inflate(R.layout.selected_contact_item, null);
                ImageView avatarView = (ImageView) selectedView.findViewById(R.id.selected_contacts_portrait);
                TextView nameView = (TextView) selectedView.findViewById(R.id.selected_contacts_name);
                // The chip carries the avatar URL as its view tag.
                selectedView.setTag(url);
                // A null or empty avatar falls back to the default header drawable,
                // center-cropped.
                if (url != null && !url.equals("")) {
                    ImageLoader.with(adapter.fragment)
                            .load(DianDiApp.createAuthorizedRequest(url + "?w=300")).diskCacheStrategy(CacheStrategy.SOURCE).
                            transform(new BitmapTransformation[]{new RoundThinStrokeTransformation(adapter.fragment.getActivity(), adapter.fragment.toPx(50))})
                            .into(avatarView);
                } else {
                    ImageLoader.with(adapter.fragment).load(R.drawable.default_header_photo).centerCrop().into(avatarView);
                }
                nameView.setText(nick);
                selectedView.setOnClickListener(new RemoveSelectedClickListener(this, contactId));
                adapter.fragment.selectedContainer.addView(selectedView);
                // The scroll is posted 100 ms later rather than run now, because the container's
                // measured width only includes the new chip after a layout pass.
                selectedView.postDelayed(new ScrollSelectedRunnable(this), 100);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                bundle.putString("NICK", nick);
                bundle.putString("CID", cid);
                adapter.fragment.selectedKeys.add(contactId);
                adapter.fragment.selectedBundles.put(contactId, bundle);
                // Any successful selection switches the done button to its done text.
                adapter.fragment.doneView.setText(R.string.edit_done);
            }
        } else {
            adapter.fragment.removeSelected(contactId);
        }

    }
}
