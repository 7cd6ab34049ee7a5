/*
 * Clears the hello text on the contact detail page when the clear button is tapped.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {

	ClearInputClickListener(final SearchPageActivity.ContactDetailFragment f){
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		fragment.helloEdit.setText("");
	}
	
	final SearchPageActivity.ContactDetailFragment fragment;
}
