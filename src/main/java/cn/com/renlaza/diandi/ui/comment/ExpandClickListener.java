/*
 * Expands the message text to every line and hides the view-whole button, then calls
 * setLiked(true) on the detail.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class ExpandClickListener implements View.OnClickListener{
	final ItemDetailFragment fragment;
	
	ExpandClickListener(ItemDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.viewWholeButton.setVisibility(View.GONE);
		fragment.msgContent.setMaxLines(Integer.MAX_VALUE);
		fragment.detail.setLiked(true);
	}
	
}
