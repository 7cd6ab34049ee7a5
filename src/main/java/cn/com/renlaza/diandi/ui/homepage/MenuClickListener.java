/*
 * Collapses the chat list's options menu on any click of the view it is attached to.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class MenuClickListener implements View.OnClickListener{
	
	final ChatListFragment owner;
	
	MenuClickListener(ChatListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.collapseOptions();
	}

}
