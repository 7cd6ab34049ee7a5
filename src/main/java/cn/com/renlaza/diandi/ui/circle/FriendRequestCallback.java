/*
 * Receives the outcome of the friend request made in sendRequest. Success shows request_sent.
 * CodedException codes 20022 and 20013 each show their own notice, and any other error is only
 * printed. onComplete does nothing.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import callback.ResultCallback;

import errors.CodedException;

class FriendRequestCallback implements ResultCallback<RequestInfo> {

	FriendRequestCallback(final SearchPageActivity.ContactDetailFragment f){
		this.fragment = f;
	}
	@Override
	public void onComplete() {}

	@Override
	public void onError(Throwable t) {
		if(t instanceof CodedException){
			CodedException e = (CodedException)t;
			// Only these two codes show a message; other codes fall through to the stack trace
			// below with no toast.
			switch(e.getCode()){
			case 20022:
				Toast.makeText(fragment.activity, R.string.repeated_request_notice, Toast.LENGTH_SHORT).show();
				return;
			case 20013:
				Toast.makeText(fragment.activity, R.string.request_for_existing_friend_notice, Toast.LENGTH_SHORT).show();
				return;
			default:
				break;
			}
		}
		t.printStackTrace();
	}

	@Override
	public void onResult(RequestInfo result) {
		Toast.makeText(fragment.activity, R.string.request_sent, Toast.LENGTH_SHORT).show();
	}
	
	final SearchPageActivity.ContactDetailFragment fragment;
}
