/*
 * Closes the detail page through the host's onBackPressed, which hides the keyboard and then pops
 * the fragment.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	CloseClickListener(final SearchPageActivity.ContactDetailFragment f){
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		fragment.activity.onBackPressed();
	}
	
	final SearchPageActivity.ContactDetailFragment fragment;
}
