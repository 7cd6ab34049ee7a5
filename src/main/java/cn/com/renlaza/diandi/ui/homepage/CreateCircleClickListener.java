/*
 * Starts the new-circle creation screen from the chat list's options with a fade in and out, then
 * collapses those options.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.contacts.CreateNewCircleActivity;

class CreateCircleClickListener implements View.OnClickListener {

	final ChatListFragment owner;

	CreateCircleClickListener(ChatListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent createCircleIntent = new Intent(owner.activity, CreateNewCircleActivity.class);
		owner.startActivity(createCircleIntent);
		// overridePendingTransition must follow startActivity for the fade to apply to this
		// launch.
		owner.activity.overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);
		owner.collapseOptions();
	}

}
