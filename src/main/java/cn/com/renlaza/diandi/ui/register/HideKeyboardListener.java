/*
 * Click handler for the personal-info root view: any tap on it hides the soft keyboard for the
 * view given at construction.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class HideKeyboardListener implements android.view.View.OnClickListener {
	final PersonalInfoFragment owner;
	final View view;

	HideKeyboardListener(PersonalInfoFragment owner, View rootView) {
		this.owner = owner;
		this.view = rootView;
	}

	@Override
	public void onClick(View v) {
		StringUtils.hideSoftInput(view);
	}

}
