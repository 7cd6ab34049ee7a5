/*
 * Closes the delete-comment dialog when one exists, leaving the comment untouched.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
	final ItemDetailFragment fragment;
	
	DismissClickListener(ItemDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.deleteCommentDialog != null)
			fragment.deleteCommentDialog.dismiss();
	}
}
