/*
 * Handles the apply button on the contact detail page. For an existing contact it opens
 * SingleCircleActivity2 in chat mode for that contact's cid, with a fade transition. Otherwise it
 * asks the fragment to send a friend request.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

class ApplyClickListener implements View.OnClickListener {

	ApplyClickListener(final SearchPageActivity.ContactDetailFragment f){
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		// isContact and contactId are set together in bindUser, so contactId is non-null on this
		// branch.
		if(fragment.isContact){
			final Intent intent = new Intent(fragment.getActivity(), SingleCircleActivity2.class);
			intent.putExtra("cid", fragment.contactId);
			intent.putExtra("chat", true);
			fragment.startActivity(intent);
			// This call comes after startActivity so the fade applies to the switch into the chat
			// screen.
			fragment.activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		}else{
			fragment.sendRequest();
		}
	}
	
	final SearchPageActivity.ContactDetailFragment fragment;
}
