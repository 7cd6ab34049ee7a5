/*
 * On a long press, passes the current message text to the fragment's action dialog and consumes
 * the event.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

class CopyTextLongClickListener implements View.OnLongClickListener{
	final ItemDetailFragment fragment;
	
	CopyTextLongClickListener(ItemDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		String text = fragment.msgContent.getText().toString();
		fragment.showActionDialog(text);
		// Returning true stops a normal click from also firing after the long press.
		return true;
	}
	
}
