/*
 * Editor listener on the phone password field. The keyboard's Done action starts login() and is
 * reported as consumed, while any other action returns false so the event is not consumed.
 */
package cn.com.renlaza.diandi.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final PhoneLoginFragment fragment;
	
	LoginEditorActionListener(PhoneLoginFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			fragment.login();
			return true;

		default:
			break;
		}
		return false;
	}

}
