/*
 * Opens the simple contacts management screen with a fade transition, then collapses the chat
 * list's options menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.contacts.ContactsSimpleManagActivity;

class ContactsManageClickListener implements View.OnClickListener {
	
	final ChatListFragment owner;
	
	ContactsManageClickListener(ChatListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(new Intent(owner.getActivity(), ContactsSimpleManagActivity.class));
		owner.activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);		
		// Collapsing after the launch leaves the options closed when the user comes back to the
		// list.
		owner.collapseOptions();

	}

}
