/*
 * Opens a topic row's options dialog on a long press and returns true, which marks the long press
 * as consumed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.TopicTag;

class TopicLongClickListener implements View.OnLongClickListener {
	
	final TopicTag viewHolder;
	
	TopicLongClickListener(TopicTag viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public boolean onLongClick(View v) {

		viewHolder.showOptionsDialog();

		return true;
	}

}
