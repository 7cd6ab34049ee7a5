/*
 * Responds to a tap by opening the contact page for the group id of the fragment's current detail.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class ContentTapListener implements View.OnClickListener{
	final ItemDetailFragment fragment;
	
	ContentTapListener(ItemDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openContactPage(fragment.detail.getGroupId());
	}
	
}
