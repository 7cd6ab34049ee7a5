/*
 * Click handler that empties the owning fragment's nickname field by setting its text to an empty
 * string.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ClearNicknameListener implements android.view.View.OnClickListener {
	final PersonalInfoFragment owner;

	ClearNicknameListener(PersonalInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.nicknameEdit.setText("");

	}

}
