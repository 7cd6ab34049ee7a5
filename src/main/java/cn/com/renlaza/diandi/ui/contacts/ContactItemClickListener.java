/*
 * Opens the detail view for a space message when its row is tapped. It passes the message id to
 * the hosting activity's showDetailComment.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;

class ContactItemClickListener implements View.OnClickListener{
    final UserSpaceAdapter adapter;
    final SpaceMessage2 contact;

    ContactItemClickListener(UserSpaceAdapter adapter, SpaceMessage2 contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.activity.showDetailComment(contact.getId());
    }
}
