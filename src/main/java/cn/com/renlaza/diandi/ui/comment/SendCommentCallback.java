/*
 * Reports the outcome of sending a comment. Only a failure gives feedback, as a network-error
 * toast, and a successful result is ignored.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Comment;

class SendCommentCallback implements rx.Observer<Comment>{
	final SendCommentClickListener listener;
	SendCommentCallback(SendCommentClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCompleted() {
		
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		Toast.makeText(listener.fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNext(Comment result) {
		
	}
}
