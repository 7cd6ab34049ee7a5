/*
 * Receives the result of a comment deletion started by DeleteClickListener. It reaches the detail
 * fragment through that listener.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class DeleteCallback implements rx.Observer<Boolean>{
	final DeleteClickListener listener;
	DeleteCallback(DeleteClickListener listener){
		this.listener = listener;
	}
	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		// Only the error path shows a toast. Both paths dismiss the delete dialog when it exists.
		if (listener.fragment.deleteCommentDialog != null)
			listener.fragment.deleteCommentDialog.dismiss();
		Toast.makeText(listener.fragment.activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNext(Boolean result) {
		if (listener.fragment.deleteCommentDialog != null)
			listener.fragment.deleteCommentDialog.dismiss();
		// On success, comments are reloaded through the detail and the fragment redraws.
		listener.fragment.detail.loadComments(null, listener.fragment);
		listener.fragment.refreshView();
	}

	@Override
	public void onCompleted() {
		
	}
}
