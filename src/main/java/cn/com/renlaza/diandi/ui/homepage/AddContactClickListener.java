/*
 * Opens the add-contact screen from the chat list's options with a fade transition, then folds the
 * options back up through the owning fragment.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.contacts.AddContactActivity;

class AddContactClickListener implements View.OnClickListener {

	final ChatListFragment owner;

	AddContactClickListener(ChatListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, AddContactActivity.class);
		owner.startActivity(intent);
		owner.activity.overridePendingTransition(R.anim.abc_fade_in,
				R.anim.abc_fade_out);
		// Collapsing after the launch leaves the options closed when the user returns to the list.
		owner.collapseOptions();

	}

}
