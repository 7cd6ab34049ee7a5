/*
 * Receives the user search started by loadUser. It binds the first match into the detail page, or,
 * on an empty result or an error, shows user_notfound and backs out, which pops the detail
 * fragment.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import callback.ResultCallback;

import java.util.List;

class UserLookupCallback implements ResultCallback<List> {
	
	UserLookupCallback(final SearchPageActivity.ContactDetailFragment f){
		this.fragment = f;
	}

	@Override
	public void onComplete() {}

	@Override
	public void onError(Throwable t) {
		t.printStackTrace();
		Toast.makeText(fragment.activity, R.string.user_notfound, Toast.LENGTH_LONG).show();
		fragment.getActivity().onBackPressed();
	}

	@Override
	public void onResult(List result) {
		// An empty list gives a short toast, while an error above gives a long one; both leave the
		// page.
		if(result.size() <= 0){
			Toast.makeText(fragment.activity, R.string.user_notfound, Toast.LENGTH_SHORT).show();
			fragment.getActivity().onBackPressed();
		}else{
			// Only the first match is shown, even when the search returns several users.
			fragment.bindUser((User)result.get(0));
		}
	}
	
	final SearchPageActivity.ContactDetailFragment fragment;
}
