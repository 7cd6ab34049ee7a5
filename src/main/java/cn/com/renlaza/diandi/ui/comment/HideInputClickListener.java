/*
 * Closes the comment input by hiding the soft keyboard and the emoji panel, then removing the
 * comment box from the layout.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class HideInputClickListener implements View.OnClickListener{
	final ItemDetailFragment fragment;
	HideInputClickListener(ItemDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		StringUtils.hideKeyboard(v);
		fragment.hideEmojiPanel();
		fragment.commentBoxContainer.setVisibility(View.GONE);
	}
}
