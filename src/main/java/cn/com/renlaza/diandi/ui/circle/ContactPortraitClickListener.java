/*
 * Opens ContactHomePageActivity for the user shown on the detail page, passing fragment.userId as
 * the "UID" extra. userId is set in bindUser and stays null before that.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;

class ContactPortraitClickListener implements View.OnClickListener {

	ContactPortraitClickListener(final SearchPageActivity.ContactDetailFragment f){
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(fragment.getActivity(), ContactHomePageActivity.class);
		intent.putExtra("UID", fragment.userId);
		fragment.startActivity(intent);
	}
	
	final SearchPageActivity.ContactDetailFragment fragment;
}
