/*
 * Opens the contact page for the detail's group id when the bound view is tapped.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class ContentClickListener implements View.OnClickListener{
	final ItemDetailFragment fragment;
	
	ContentClickListener(ItemDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openContactPage(fragment.detail.getGroupId());
	}
	
}
