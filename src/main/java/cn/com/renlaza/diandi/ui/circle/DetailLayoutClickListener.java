/*
 * Hides the soft keyboard when the detail page's info area is tapped, so tapping outside the hello
 * box dismisses it.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class DetailLayoutClickListener implements View.OnClickListener {

	DetailLayoutClickListener(final SearchPageActivity.ContactDetailFragment f){
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		StringUtils.hideKeyboard(fragment.infoLayout);
	}
	
	final SearchPageActivity.ContactDetailFragment fragment;
}
